/*
 * Creates an account from a mobile number, a six-digit verification code and a password, once the
 * user accepts the user agreement. sendCode validates the number, asks RandKeyRequest to send a
 * code, and starts a 60-second Timer running RegisterCountdownTask over the shared countdown and
 * sendCodeButton fields. submit validates all fields and the agreement checkbox, then calls
 * RegisterAPI. On success the returned credentials are stored through SessionManager and the user
 * moves on to RegisterSelectHobbyActivity. Callbacks check isFinishing before touching the UI, and
 * onDestroy cancels the timer.
 */
package com.briredex.lanhou.activity.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.RandKeyRequest;
import com.briredex.lanhou.sdk.auth.RegisterAPI;
import com.briredex.library.helper.DeviceUuidFactory;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import java.util.Timer;

import net.granoeste.validator.ChinesePhoneNumberValidator;
import net.granoeste.validator.RegexpValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.ValidatorResult;
import net.granoeste.validator.Validators;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RandKeyRequest.RandKeyListener, RegisterAPI.RegisterCallback {

	private EditText mobileEditText;
	private EditText codeEditText;
	private EditText passwordEditText;
	/**
	 * Disabled while a countdown is running; sendCode relabels it with the seconds left.
	 */
	Button sendCodeButton;
	private CheckBox agreementCheckBox;

	/**
	 * Seconds before another code may be requested; sendCode resets it to 60.
	 */
	int countdown;
	private Timer countdownTimer;
	private Validators validators;

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.register);
		titleBar.setLeftClickListener(new RegisterCloseListener(this));
	}

	private void initViews() {
		mobileEditText = (EditText) findViewById(R.id.register_mobile_editText);
		codeEditText = (EditText) findViewById(R.id.register_code_editText);
		passwordEditText = (EditText) findViewById(R.id.register_password_editText);
		sendCodeButton = (Button) findViewById(R.id.register_send_code_button);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.register_submit_button).setOnClickListener(this);
		findViewById(R.id.register_back_login_button).setOnClickListener(this);
		findViewById(R.id.register_agreement_button).setOnClickListener(this);
		agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_checkbox);
	}

	private void initValidators() {
		validators = new Validators();
		validators.setShowError(false);
		validators.put(mobileEditText, new Validator[] { new ChinesePhoneNumberValidator(getString(R.string.mobile_format_error)) });
		// Codes must match six digits and passwords 6 to 16 letters, digits or underscores, the
		// same rules as password recovery.
		validators.put(codeEditText, new Validator[] { new RegexpValidator("[0-9]{6}", getString(R.string.identifying_code_format_error)) });
		validators.put(passwordEditText, new Validator[] { new RegexpValidator("[0-9A-Za-z_]{6,16}", getString(R.string.password_format_error)) });
	}

	/**
	 * Finishing returns to the login screen when this one was opened from
	 * LoginActivity.openRegister.
	 */
	private void goBack() {
		finish();
	}

	private void openAgreement() {
		Intent intent = new Intent(this, UserAgreementActivity.class);
		startActivity(intent);
	}

	private void sendCode() {
		validators.clearError();
		// Validates the mobile field alone; a non-null result holds the failure message.
		ValidatorResult result = validators.execute(mobileEditText);
		if (result != null) {
			SVProgressHUD.showErrorWithStatus(this, result.getMessage());
		} else {
			RandKeyRequest randKeyAsyncHttp = new RandKeyRequest();
			randKeyAsyncHttp.listener = this;
			randKeyAsyncHttp.mobile = mobileEditText.getText().toString();
			randKeyAsyncHttp.requestRandKey();

			sendCodeButton.setEnabled(false);
			countdown = 60;
			sendCodeButton.setText(String.valueOf(countdown) + "s");
			// A previous timer is cancelled before a new one starts, so only one task drives the
			// counter.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			// Ticks start after one second and repeat every second.
			countdownTimer.schedule(new RegisterCountdownTask(this), 1000, 1000);
		}
	}

	private void submit() {
		IMMHelper.setIMM(this, getWindow().getDecorView(), false);
		validators.clearError();
		// Field rules are checked before the agreement, so a bad field is reported even when the
		// box is unchecked.
		if (!validators.isValid()) {
			SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
		} else if (!agreementCheckBox.isChecked()) {
			SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_agree_user_agreement));
		} else {
			RegisterAPI registerAsyncHttp = new RegisterAPI();
			registerAsyncHttp.callback = this;
			registerAsyncHttp.mobile = mobileEditText.getText().toString();
			registerAsyncHttp.key = codeEditText.getText().toString();
			registerAsyncHttp.password = passwordEditText.getText().toString();
			// The device UUID is sent with the registration, as the login requests do.
			registerAsyncHttp.deviceUuid = new DeviceUuidFactory(getApplicationContext()).getDeviceUuidString();
			registerAsyncHttp.register();
			SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
		}
	}

	@Override
	public void onSuccess(long userId, String token) {
		// After registering the user is already signed in: the session is stored, then hobby
		// selection opens and this screen finishes so back does not return to it.
		if (!isFinishing()) {
			SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
			sessionManager.onLogin(userId, token);
			SVProgressHUD.dismiss(this);
			startActivity(new Intent(this, RegisterSelectHobbyActivity.class));
			finish();
		}
	}

	@Override
	public void onFailure(String message) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, message);
		}
	}

	@Override
	public void onRandKeySuccess(String message) {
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
		case R.id.register_send_code_button:
			sendCode();
			break;
		case R.id.register_submit_button:
			submit();
			break;
		case R.id.register_agreement_button:
			openAgreement();
			break;
		case R.id.register_back_login_button:
			goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTitleBar();
		initViews();
		initValidators();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown timer so it schedules no ticks once the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}
}
