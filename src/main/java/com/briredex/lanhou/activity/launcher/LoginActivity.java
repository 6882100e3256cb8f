/*
 * Signs a user in either with mobile number and password or through a WeChat or QZone account
 * obtained via ShareSDK, and links to registration and password recovery. Password login goes
 * straight to Authenticator. Platform login first runs ShareSDK authorization; LoginHandler, kept
 * in handler, later calls loginWithPlatform with the authorized Platform, which sends its profile
 * to PlatformAuthenticator. Both paths end in callbacks that, unless the activity is finishing,
 * either store the session through SessionManager and close this screen or show the server's
 * message in an error HUD.
 */
package com.briredex.lanhou.activity.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.Authenticator;
import com.briredex.lanhou.sdk.auth.PlatformAuthenticator;
import com.briredex.lanhou.sdk.model.auth.PlatformDataModel;
import com.briredex.library.helper.DeviceUuidFactory;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Authenticator.AuthenticateListener,
		PlatformAuthenticator.PlatformAuthListener {

	private EditText mobileEditText;
	private EditText passwordEditText;

	/**
	 * Created during construction, so it delivers messages on the thread that built the activity;
	 * LoginHandler carries the platform-login steps.
	 */
	Handler handler = new LoginHandler(this);

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.login);
		titleBar.setLeftClickListener(new LoginFinishListener(this));
		titleBar.addAction(new LoginTitleAction(this, getString(R.string.register)));
	}

	/**
	 * Package-visible because LoginHandler calls it once platform authorization succeeds; reads
	 * the user id, name and icon from the platform's stored data.
	 */
	void loginWithPlatform(Platform plat) {
		String platformOpenId;
		String userName;
		String userAvatarUrl;
		platformOpenId = plat.getDb().getUserId();
		userName = plat.getDb().getUserName();
		userAvatarUrl = plat.getDb().getUserIcon();
		PlatformDataModel platformAuthData = new PlatformDataModel();
		platformAuthData.openid = platformOpenId;
		platformAuthData.nickname = userName;
		platformAuthData.avatarurl = userAvatarUrl;

		// 0: unknown, 1: WeChat, 2: QZone
		int platformType = 0;
		// A platform whose name is QZone.NAME yields type 2, Wechat.NAME yields 1, and any other
		// name keeps 0.
		if (plat.getName() == QZone.NAME) {
			platformType = 2;
		} else if (plat.getName() == Wechat.NAME) {
			platformType = 1;
		}

		PlatformAuthenticator authAsyncHttp = new PlatformAuthenticator();
		authAsyncHttp.listener = this;
		authAsyncHttp.platform = platformType;
		// The device UUID goes with every login request, here and in loginWithPassword.
		authAsyncHttp.deviceUuid = new DeviceUuidFactory(getApplicationContext()).getDeviceUuidString();
		authAsyncHttp.data = platformAuthData;
		authAsyncHttp.authenticatePlatform();
	}

	private void initViews() {
		mobileEditText = (EditText) findViewById(R.id.login_mobile_editText);
		passwordEditText = (EditText) findViewById(R.id.login_password_editText);
		findViewById(R.id.login_submit_button).setOnClickListener(this);
		findViewById(R.id.login_forget_password_button).setOnClickListener(this);
		findViewById(R.id.login_wechat_imageButton).setOnClickListener(this);
		findViewById(R.id.login_qq_imageButton).setOnClickListener(this);
	}

	/**
	 * Opens registration on top of this screen, so RegisterActivity's back button returns here.
	 */
	final void openRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	private void authorize(String platName) {
		IMMHelper.setIMM(LoginActivity.this, getWindow().getDecorView(), false);
		Platform plat = ShareSDK.getPlatform(this, platName);

		// Clears any stored authorization so each attempt goes through the platform's
		// authorization again.
		plat.getDb().removeAccount();

		plat.setPlatformActionListener(new ShareLoginListener(this));
		// 获取用户资料
		plat.SSOSetting(true);
		// The outcome arrives through the listener set above; meanwhile a HUD blocks the screen.
		plat.showUser(null);
		SVProgressHUD.showWithMaskType(LoginActivity.this, SVProgressHUD.SVProgressHUDMaskType.Clear);
	}

	private void loginWithPassword() {
		IMMHelper.setIMM(this, getWindow().getDecorView(), false);
		// Only emptiness after trimming is checked here; the untrimmed text is what gets sent.
		if (TextUtils.isEmpty(mobileEditText.getText().toString().trim())) {
			SVProgressHUD.showErrorWithStatus(this, getString(R.string.phone_number_empty_error));
		} else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
			SVProgressHUD.showErrorWithStatus(this, getString(R.string.password_empty_error));
		} else {
			Authenticator asyncHttp = new Authenticator();
			asyncHttp.listener = this;
			asyncHttp.mobile = mobileEditText.getText().toString();
			asyncHttp.password = passwordEditText.getText().toString();
			asyncHttp.deviceUuid = new DeviceUuidFactory(getApplicationContext()).getDeviceUuidString();
			asyncHttp.authenticate();
			// A black-mask HUD covers the screen while the request runs; the auth callbacks
			// dismiss or replace it.
			SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Black);
		}
	}

	private void openFindPassword() {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	private void loginWithWechat() {
		authorize(Wechat.NAME);
	}

	private void loginWithQq() {
		authorize(QZone.NAME);
	}

	@Override
	public void onAuthSuccess(long userId, String token) {
		if (!isFinishing()) {
			// Same ending as onPlatformAuthSuccess: the returned user id and token become the
			// current session, then the login screen closes.
			SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
			sessionManager.onLogin(userId, token);

			SVProgressHUD.dismiss(this);
			finish();
		}
	}

	@Override
	public void onAuthFailure(String message) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, message);
		}
	}

	@Override
	public void onPlatformAuthSuccess(long userId, String token) {
		if (!isFinishing()) {
			SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
			sessionManager.onLogin(userId, token);

			SVProgressHUD.dismiss(this);
			finish();
		}
	}

	@Override
	public void onPlatformAuthFailure(String message) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit_button:
			loginWithPassword();
			break;
		case R.id.login_forget_password_button:
			openFindPassword();
			break;
		case R.id.login_wechat_imageButton:
			loginWithWechat();
			break;
		case R.id.login_qq_imageButton:
			loginWithQq();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar();
		initViews();
	}
}
