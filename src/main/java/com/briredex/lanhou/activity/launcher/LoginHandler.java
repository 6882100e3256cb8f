/*
 * Handles platform-login messages for LoginActivity on the handler's thread, ignoring all of them
 * once the activity is finishing.
 */
package com.briredex.lanhou.activity.launcher;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		// what 1 carries the authorized Platform, passed on to loginWithPlatform.
		case 1: { // 成功
			Platform plat = (Platform) msg.obj;
			activity.loginWithPlatform(plat);
		}
			break;
		case 2: { // 失败
			// Both WeChat client exceptions map to the same unavailable-client message; any other
			// object falls back to the generic authentication failure text.
			String expName = msg.obj instanceof WechatClientNotExistException ? activity.getResources().getString(R.string.wechat_client_inavailable)
					: msg.obj instanceof WechatTimelineNotSupportedException ? activity.getResources().getString(R.string.wechat_client_inavailable)
							: activity.getResources().getString(R.string.authenticate_failure);

			SVProgressHUD.showErrorWithStatus(activity, expName);
		}
			break;
		// what 3 only dismisses the HUD that authorize showed.
		case 3: {
			SVProgressHUD.dismiss(activity);
		}
			break;
		}
	}
}
