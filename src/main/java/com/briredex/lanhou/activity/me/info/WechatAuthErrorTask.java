/*
 * Runs on the UI thread after a failed WeChat request and shows the throwable's message in an
 * error HUD, unless the originating activity is already finishing.
 */
package com.briredex.lanhou.activity.me.info;

import com.bigkoo.svprogresshud.SVProgressHUD;

class WechatAuthErrorTask implements Runnable {
    final WechatUnbindListener listener;
    private final Throwable error;

    WechatAuthErrorTask(WechatUnbindListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.listener.clickListener.activity.isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this.listener.clickListener.activity, this.error.getMessage());
        }
    }
}
