/*
 * Second step of a password change: the user types a new password, and the old one comes in
 * through the "oldPwd" intent extra. After a successful ResetPasswordAPI callback, a success HUD
 * is shown and this activity registers as its dismiss listener. Closing that HUD then pops the
 * stack back to MyInfoActivity. Failures show the message and keep the user on this screen.
 */
package com.briredex.lanhou.activity.me.info;

import android.os.Bundle;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.sdk.auth.ResetPasswordAPI;
import com.briredex.library.widget.TitleBar;

import net.granoeste.validator.RegexpValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

/**
 * Activity - 设置新密码
 */
public class ChangePwdTowActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, ResetPasswordAPI.ResetPasswordCallback {

    EditText newPasswordEditText;
    Validators validators;

    String oldPassword;

    private void initValidators() {
        validators = new Validators();
        validators.setShowError(false);
        // The new password accepts 6 to 16 letters, digits or underscores, e.g. "new_pass1".
        validators.put(newPasswordEditText, new Validator[]{new RegexpValidator("[0-9A-Za-z_]{6,16}", getString(R.string.password_format_error))});
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.change_password);
        titleBar.setLeftClickListener(new ChangePwdTwoCloseListener(this));
    }

    private void initViews() {
        newPasswordEditText = (EditText) findViewById(R.id.activity_change_pwd_two_editText);
        findViewById(R.id.activity_change_pwd_two_button).setOnClickListener(new ChangePwdTwoSubmitListener(this));
    }

    @Override
    public void onSuccess(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // The listener is set after the HUD is shown, so navigation waits until the success
            // message goes away.
            SVProgressHUD.setListener(this, this);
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

        setContentView(R.layout.activity_change_pwd_tow);

        oldPassword = getIntent().getStringExtra("oldPwd");

        initTitleBar();
        initViews();
        initValidators();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        // Skipped while the screen is already finishing.
        if (!isFinishing()) {
            finishAndPopTo(MyInfoActivity.class);
        }
    }
}
