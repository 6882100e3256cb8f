/*
 * First step of a password change: the user enters the current password, and a ResetPasswordAPI
 * callback reports the check. On success the typed password is passed as the "oldPwd" extra to
 * ChangePwdTowActivity, where the new password is set. On failure the error message is shown and
 * the user stays here.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.sdk.auth.ResetPasswordAPI;
import com.briredex.library.widget.TitleBar;

/**
 * Activity - 旧密码验证
 */
public class ChangePwdOneActivity extends BaseActivity implements ResetPasswordAPI.ResetPasswordCallback {

    EditText passwordEditText;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.change_password);
        titleBar.setLeftClickListener(new ChangePwdOneCloseListener(this));
    }

    private void initViews() {
        passwordEditText = (EditText) findViewById(R.id.activity_change_pwd_one_editText);
        findViewById(R.id.activity_change_pwd_one_button).setOnClickListener(new ChangePwdOneSubmitListener(this));
    }

    @Override
    public void onSuccess(String message) {
        // The HUD is dismissed before moving on, and this screen stays in the stack beneath the
        // next step.
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            Intent intent = new Intent(ChangePwdOneActivity.this, ChangePwdTowActivity.class);
            // The text is read when the callback fires, so whatever the field holds at that moment
            // is what gets passed on.
            intent.putExtra("oldPwd", passwordEditText.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pwd_one);

        initTitleBar();
        initViews();
    }
}
