/*
 * Runs on the UI thread after the WeChat request completes and passes the resulting platform, with
 * the originating activity, to BindWechatActivity.startBindPlatform.
 */
package com.briredex.lanhou.activity.me.info;

import cn.sharesdk.framework.Platform;

class WechatAuthSuccessTask implements Runnable {
    final WechatUnbindListener listener;
    private final Platform platform;

    WechatAuthSuccessTask(WechatUnbindListener listener, Platform platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        BindWechatActivity.startBindPlatform(this.listener.clickListener.activity, this.platform);
    }
}
