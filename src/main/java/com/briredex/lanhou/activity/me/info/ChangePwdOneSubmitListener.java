/*
 * Handles the submit click on the first password-change step. When the password field is not
 * empty, it builds a ResetPasswordAPI with the session's user id and token and the typed text as
 * the old password. It then sends the request with the activity as callback and masks the screen
 * with a progress HUD.
 */
package com.briredex.lanhou.activity.me.info;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.ResetPasswordAPI;

class ChangePwdOneSubmitListener implements View.OnClickListener {
    final ChangePwdOneActivity activity;

    ChangePwdOneSubmitListener(ChangePwdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty field returns silently, with no request and no error shown.
        if (!TextUtils.isEmpty(this.activity.passwordEditText.getText().toString())) {
            ResetPasswordAPI resetPasswordAPI = new ResetPasswordAPI();
            resetPasswordAPI.callback = this.activity;
            resetPasswordAPI.uid = SessionManager.getInstance(this.activity.getApplicationContext()).getUserId();
            resetPasswordAPI.oldPassword = this.activity.passwordEditText.getText().toString();
            resetPasswordAPI.token = SessionManager.getInstance(this.activity.getApplicationContext()).getToken();
            resetPasswordAPI.resetPassword();
            // Nothing in this listener hides the HUD again; that is left to whoever receives the
            // callback.
            SVProgressHUD.showWithMaskType(this.activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }
}
