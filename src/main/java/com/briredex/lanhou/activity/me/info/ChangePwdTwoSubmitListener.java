/*
 * Handles the submit click on the second password-change step. An empty new-password field is
 * ignored. Otherwise the activity's validators are cleared and rechecked. If they pass, a
 * ResetPasswordAPI goes out with the session uid and token, the stored old password and the new
 * one, under a masking HUD.
 */
package com.briredex.lanhou.activity.me.info;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.ResetPasswordAPI;

class ChangePwdTwoSubmitListener implements View.OnClickListener {
    final ChangePwdTowActivity activity;

    ChangePwdTwoSubmitListener(ChangePwdTowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.activity.newPasswordEditText.getText().toString())) {
            ResetPasswordAPI resetPasswordAPI;
            this.activity.validators.clearError();
            if (this.activity.validators.isValid()) {
                resetPasswordAPI = new ResetPasswordAPI();
                resetPasswordAPI.callback = this.activity;
                resetPasswordAPI.uid = SessionManager.getInstance(this.activity.getApplicationContext()).getUserId();
                // A null old password is sent as an empty string rather than as null.
                resetPasswordAPI.oldPassword = this.activity.oldPassword != null ? this.activity.oldPassword : "";
                resetPasswordAPI.newPassword = this.activity.newPasswordEditText.getText().toString();
                resetPasswordAPI.token = SessionManager.getInstance(this.activity.getApplicationContext()).getToken();
                resetPasswordAPI.resetPassword();
                SVProgressHUD.showWithMaskType(this.activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
                return;
            }
            // Reached only when validation fails: the validators' last error is shown and no
            // request is sent.
            SVProgressHUD.showErrorWithStatus(this.activity, this.activity.validators.getLastError());
        }
    }
}
