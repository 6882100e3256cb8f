/*
 * Receives ShareSDK callbacks for the request started by UnbindWechatClickListener and moves each
 * result onto the activity's UI thread. Success is wrapped in WechatAuthSuccessTask and errors in
 * WechatAuthErrorTask.
 */
package com.briredex.lanhou.activity.me.info;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatUnbindListener implements PlatformActionListener {
    final UnbindWechatClickListener clickListener;

    WechatUnbindListener(UnbindWechatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        this.clickListener.activity.runOnUiThread(new WechatAuthSuccessTask(this, platform));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        this.clickListener.activity.runOnUiThread(new WechatAuthErrorTask(this, throwable));
    }

    /**
     * A cancelled request is ignored, so no message or screen follows.
     */
    @Override
    public void onCancel(Platform platform, int i) {
    }
}
