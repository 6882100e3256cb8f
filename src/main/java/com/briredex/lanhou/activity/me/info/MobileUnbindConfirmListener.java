/*
 * When the dialog is confirmed, asks the server to unbind the activity's mobile number for the
 * logged-in user, using the session id and token. It then shows a progress HUD with the Clear mask
 * type. BindMobileActivity receives the result as the API callback.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.UnbindMobileAPI;

class MobileUnbindConfirmListener implements DialogInterface.OnClickListener {
    final BindMobileActivity activity;

    MobileUnbindConfirmListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnbindMobileAPI api = new UnbindMobileAPI();
        api.callback = activity;
        api.mobile = activity.mobile;
        api.uid = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        api.token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        api.unbindMobile();
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
