/*
 * When the dialog is confirmed, asks the server to unbind third-party platform code 2 for the
 * logged-in user, using the session id and token, and shows a progress HUD. BindQQActivity
 * receives the result as the API callback.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.UnbindPlatformAPI;

class QQUnbindConfirmListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    QQUnbindConfirmListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnbindPlatformAPI api = new UnbindPlatformAPI();
        api.callback = activity;
        // WechatUnbindConfirmListener sends code 1 for the same request.
        api.platform = 2;
        api.uid = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        api.token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        api.unbindPlatform();
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
