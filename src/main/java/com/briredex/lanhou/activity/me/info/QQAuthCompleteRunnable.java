/*
 * Runs on the UI thread after QQ authorization completes. It reaches BindQQActivity through the
 * two listener references and passes it the authorized platform for binding.
 */
package com.briredex.lanhou.activity.me.info;

import cn.sharesdk.framework.Platform;

class QQAuthCompleteRunnable implements Runnable {
    final QQPlatformActionListener listener;
    private final Platform platform;

    QQAuthCompleteRunnable(QQPlatformActionListener listener, Platform platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        BindQQActivity.startBindPlatform(listener.listener.activity, platform);
    }
}
