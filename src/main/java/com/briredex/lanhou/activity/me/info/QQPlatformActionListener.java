/*
 * Receives ShareSDK's QQ authorization outcome. Completion and errors are forwarded to the
 * activity's UI thread as runnables, because the HUD and activity calls must run there.
 * Cancellation is ignored.
 */
package com.briredex.lanhou.activity.me.info;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class QQPlatformActionListener implements PlatformActionListener {
    final QQAuthorizeListener listener;

    QQPlatformActionListener(QQAuthorizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the platform is passed on. The returned user-info map is not used here.
        listener.activity.runOnUiThread(new QQAuthCompleteRunnable(this, platform));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        listener.activity.runOnUiThread(new QQAuthErrorRunnable(this, throwable));
    }
}
