/*
 * Runs on the UI thread after QQ authorization fails and shows the error's message in an error
 * HUD. It does nothing if the activity is already finishing, so no HUD is attached to a closing
 * screen.
 */
package com.briredex.lanhou.activity.me.info;

import com.bigkoo.svprogresshud.SVProgressHUD;

class QQAuthErrorRunnable implements Runnable {
    final QQPlatformActionListener listener;
    private final Throwable error;

    QQAuthErrorRunnable(QQPlatformActionListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (!listener.listener.activity.isFinishing()) {
            SVProgressHUD.showErrorWithStatus(listener.listener.activity, error.getMessage());
        }
    }
}
