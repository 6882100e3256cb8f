/*
 * Resets a forgotten password in two steps: the user requests a verification code for a mobile
 * number, then submits that code with a new password. Requesting a code starts a 60-second Timer.
 * Its CountdownTask ticks update the shared countdown and sendCodeButton fields and keep the
 * button disabled until the count reaches zero. Each request reports back through a listener
 * callback that checks isFinishing before touching the HUD, and a successful reset finishes the
 * activity once its success HUD is dismissed.
 */
package com.briredex.lanhou.activity.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.sdk.auth.FindPassword;
import com.briredex.lanhou.sdk.auth.RandKeyRequest;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import java.util.Timer;

import net.granoeste.validator.ChinesePhoneNumberValidator;
import net.granoeste.validator.RegexpValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.ValidatorResult;
import net.granoeste.validator.Validators;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, SVProgressHUD.SVProgressHUDListener, FindPassword.FindPasswordListener, RandKeyRequest.RandKeyListener {

	private EditText mobileEditText;
	private EditText codeEditText;
	private EditText passwordEditText;
	/**
	 * Package-visible so CountdownTickRunnable can relabel and re-enable it.
	 */
	Button sendCodeButton;

	/**
	 * Seconds left before another code may be requested; set to 60 in sendCode and decremented
	 * once per tick on the UI thread.
	 */
	int countdown;
	private Timer countdownTimer;
	private Validators validators;

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.retrieve_password);
		titleBar.setLeftClickListener(new FindPasswordFinishListener(this));
	}

	private void initViews() {
		mobileEditText = (EditText) findViewById(R.id.find_password_mobile_editText);
		codeEditText = (EditText) findViewById(R.id.find_password_code_editText);
		passwordEditText = (EditText) findViewById(R.id.find_password_password_editText);
		sendCodeButton = (Button) findViewById(R.id.find_password_send_code_button);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.find_password_submit_button).setOnClickListener(this);
	}

	private void initValidators() {
		validators = new Validators();
		// Validation messages are shown through the HUD in sendCode and submit.
		validators.setShowError(false);
		validators.put(mobileEditText, new Validator[] { new ChinesePhoneNumberValidator(getString(R.string.mobile_format_error)) });
		validators.put(codeEditText, new Validator[] { new RegexpValidator("[0-9]{6}", getString(R.string.identifying_code_format_error)) });
		// Passwords: 6 to 16 letters, digits or underscores; the code pattern above is six digits.
		validators.put(passwordEditText, new Validator[] { new RegexpValidator("[0-9A-Za-z_]{6,16}", getString(R.string.password_format_error)) });
	}

	private void sendCode() {
		validators.clearError();
		// Only the mobile field is checked here; a null result means it passed.
		ValidatorResult result = validators.execute(mobileEditText);
		if (result != null) {
			SVProgressHUD.showErrorWithStatus(this, result.getMessage());
		} else {
			RandKeyRequest randKeyAsyncHttp = new RandKeyRequest();
			randKeyAsyncHttp.listener = this;
			randKeyAsyncHttp.mobile = mobileEditText.getText().toString();
			randKeyAsyncHttp.requestRandKey();

			// The button stays disabled from now until the countdown reaches zero: 60 ticks, one
			// per second, about a minute later.
			sendCodeButton.setEnabled(false);
			countdown = 60;
			sendCodeButton.setText(String.valueOf(countdown) + "s");
			// A repeated request must not leave an earlier timer running alongside the new one.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			// First tick after 1000 ms, then every 1000 ms on the Timer's own thread.
			countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
		}
	}

	private void submit() {
		IMMHelper.setIMM(this, getWindow().getDecorView(), false);
		validators.clearError();
		// All three fields are checked; getLastError supplies the message shown.
		if (!validators.isValid()) {
			SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
		} else {
			FindPassword findPasswordAsyncHttp = new FindPassword();
			findPasswordAsyncHttp.listener = this;
			findPasswordAsyncHttp.mobile = mobileEditText.getText().toString();
			findPasswordAsyncHttp.password = passwordEditText.getText().toString();
			findPasswordAsyncHttp.key = codeEditText.getText().toString();
			findPasswordAsyncHttp.findPassword();
			// The masking HUD stays up until a callback replaces it with a success or error
			// status.
			SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
		}
	}

	@Override
	public void onFindPasswordSuccess(String message) {
		if (!isFinishing()) {
			SVProgressHUD.showSuccessWithStatus(this, message);
			// Registering the listener makes onSVProgressHUDDismissed finish the activity once
			// this success HUD goes away.
			SVProgressHUD.setListener(this, this);
		}
	}

	@Override
	public void onFindPasswordFailure(String message) {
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
		case R.id.find_password_send_code_button:
			sendCode();
			break;
		case R.id.find_password_submit_button:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initTitleBar();
		initViews();
		initValidators();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no further ticks are scheduled for a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSVProgressHUDDismissed() {
		if (!isFinishing()) {
			finish();
		}
	}
}
