/*
 * Binds a mobile number to the signed-in account through a code-and-password form. Send-code
 * validates only the mobile field, requests a code and starts a 60-second countdown timer. Submit
 * validates all three fields and sends a BindMobile request with the session uid and token. On
 * success the number is saved to the session and posted under "bind_mobile", and the screen
 * closes, popping back to MyInfoActivity when that screen is in the stack.
 */
package com.briredex.lanhou.activity.me.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.BindMobile;
import com.briredex.lanhou.sdk.auth.RandKeyRequest;
import com.briredex.library.widget.TitleBar;

import java.util.Timer;

import net.granoeste.validator.ChinesePhoneNumberValidator;
import net.granoeste.validator.RegexpValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.ValidatorResult;
import net.granoeste.validator.Validators;

import org.simple.eventbus.EventBus;

/**
 * Activity - 绑定手机号
 */
public class BindingMobileActivity extends BaseActivity implements View.OnClickListener, BindMobile.BindMobileListener, RandKeyRequest.RandKeyListener {
    private EditText mobileEditText, codeEditText, passwordEditText;
    Button sendCodeButton;

    /**
     * Seconds left in the resend countdown, set to 60 on each send. It and sendCodeButton are
     * package-visible, and the scheduled CountdownTimerTask receives this activity.
     */
    int countdown;
    /**
     * At most one timer exists at a time: a new send cancels the old one, and onDestroy cancels
     * and clears it.
     */
    private Timer countdownTimer;

    private Validators validators;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_mobile);
        titleBar.setLeftClickListener(new BindingMobileCloseListener(this));
    }

    private void initViews() {
        mobileEditText = (EditText) findViewById(R.id.binding_mobile_mobile_editText);
        codeEditText = (EditText) findViewById(R.id.binding_mobile_code_editText);
        passwordEditText = (EditText) findViewById(R.id.binding_mobile_password_editText);
        sendCodeButton = (Button) findViewById(R.id.binding_mobile_send_code_button);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.binding_mobile_submit_button).setOnClickListener(this);
    }

    private void initValidators() {
        validators = new Validators();
        // Field-level error display is off; sendCode and submit show the validation message
        // through the HUD instead.
        validators.setShowError(false);
        validators.put(mobileEditText, new Validator[]{new ChinesePhoneNumberValidator(getString(R.string.mobile_format_error))});
        // The code must be six digits, e.g. "123456" passes while "12345" or "12a456" fails.
        validators.put(codeEditText, new Validator[]{new RegexpValidator("[0-9]{6}", getString(R.string.identifying_code_format_error))});
        // The password must be 6 to 16 letters, digits or underscores: "abc12" (5 characters)
        // fails and "abc_123" passes.
        validators.put(passwordEditText, new Validator[]{new RegexpValidator("[0-9A-Za-z_]{6,16}", getString(R.string.password_format_error))});
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        validators.clearError();
        // Only the mobile field is checked here, so the code and password may still be blank when
        // a code is requested.
        ValidatorResult validatorResult = validators.execute(mobileEditText);
        if (validatorResult != null) {
            SVProgressHUD.showErrorWithStatus(this, validatorResult.getMessage());
        } else {
            RandKeyRequest randKeyRequest = new RandKeyRequest();
            randKeyRequest.listener = this;
            randKeyRequest.mobile = mobileEditText.getText().toString();
            randKeyRequest.requestRandKey();

            // The button is disabled and the countdown starts as soon as the request is sent,
            // before any reply. A failed request only shows an error and does not stop the
            // countdown.
            sendCodeButton.setEnabled(false);
            countdown = 60;
            sendCodeButton.setText(countdown + "s");
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new Timer();
            // The first tick comes one second after the send, then one every second. The task runs
            // on the Timer's background thread, not the UI thread.
            countdownTimer.schedule(new CountdownTimerTask(this), 1000, 1000);
        }
    }

    private void submit() {
        validators.clearError();
        // All three fields must pass, and getLastError supplies the message shown when any of them
        // fails.
        if (!validators.isValid()) {
            SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
        } else {
            BindMobile bindRequest = new BindMobile();
            bindRequest.listener = this;
            bindRequest.mobile = mobileEditText.getText().toString();
            bindRequest.key = codeEditText.getText().toString();
            bindRequest.password = passwordEditText.getText().toString();
            bindRequest.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
            bindRequest.token = SessionManager.getInstance(getApplicationContext()).getToken();
            bindRequest.bindMobile();
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    @Override
    public void onBindMobileSuccess(long id, String mobile, String data) {
        if (!isFinishing()) {
            SessionManager.getInstance(getApplicationContext()).setMobile(mobile);
            EventBus.getDefault().post(mobile, "bind_mobile");
            SVProgressHUD.dismiss(this);
            // If MyInfoActivity is still open, the stack is unwound back to it; otherwise only
            // this screen closes.
            if (isActivityInStack(MyInfoActivity.class)) {
                finishAndPopTo(MyInfoActivity.class);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBindMobileFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onRandKeySuccess(String type) {

    }

    @Override
    public void onRandKeyFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_mobile_send_code_button:
                sendCode();
                break;
            case R.id.binding_mobile_submit_button:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_binding_mobile);

        initTitleBar();
        initViews();
        initValidators();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further countdown ticks after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
