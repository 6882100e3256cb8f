/*
 * Loads the stored settings for userId with a GET to user/getUserSettings, sent as uid;
 * UserSettingsHandler parses the reply with this gson and calls callback.onLoaded or onError.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.loopj.android.http.RequestParams;

/**
 * 获取用户设置
 * 
 */
public class UserSettingsApi {
	public interface UserSettingsCallback {
		public void onLoaded(UserSettingsModel userSettings);
		public void onError(String message);
	}
	
	Gson gson = new Gson();
	
	public long userId;
	public UserSettingsCallback callback;
	
	public void loadSettings() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		RestClient.get("user/getUserSettings", params, new UserSettingsHandler(this));
	}
}
