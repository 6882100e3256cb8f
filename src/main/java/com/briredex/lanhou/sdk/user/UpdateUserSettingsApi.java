/*
 * Gathers the user's view, push and chat alert switches into RequestParams via setters and posts
 * them when submit() runs. UpdateUserSettingsHandler parses the reply with this gson and reports
 * to callback.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.loopj.android.http.RequestParams;

/**
 * 修改用户设置
 * 
 */
public class UpdateUserSettingsApi {
	public interface UpdateUserSettingsCallback {
		public void onSuccess(UserSettingsModel userSettings);
		public void onError(String message);
	}
	
	Gson gson = new Gson();
	private RequestParams params = new RequestParams();
	
	/**
	 * Optional; when null, replies are parsed and logged but not delivered to anyone.
	 */
	public UpdateUserSettingsCallback callback;
	
	public void submit() {
		RestClient.post("user/updateUserSettigns", params, new UpdateUserSettingsHandler(this));
	}
	
	public void setUserId(long value) {
		params.put("uid", value);
	}
	
	public void setToken(String value) {
		params.put("token", value);
	}
	
	public void setBasicInfoView(int value) {
		params.put("basic_info_view", value);
	}
	
	public void setPushEnable(int value) {
		params.put("push_enable", value);
	}
	
	public void setChatMsgAlertEnable(int value) {
		params.put("chat_msg_alert_enable", value);
	}
}
