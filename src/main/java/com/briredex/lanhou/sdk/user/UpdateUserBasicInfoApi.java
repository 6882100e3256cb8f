/*
 * Collects profile fields into one RequestParams through setters and posts them to
 * user/updateUserBasicInfo when submit() is called. UpdateUserBasicInfoHandler receives the reply,
 * parses it with this object's gson and reports to callback. Call the setters before submit(),
 * which hands the accumulated params to RestClient.post.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.loopj.android.http.RequestParams;

/**
 * 修改用户基础信息
 * 
 */
public class UpdateUserBasicInfoApi {
	public interface UpdateUserBasicInfoCallback {
		public void onSuccess(UserBasicInfoModel userBasicInfo);
		public void onError(String message);
	}
	
	Gson gson = new Gson();
	private RequestParams params = new RequestParams();
	
	/**
	 * Read by the handler when the reply arrives; if null, the response is still parsed and
	 * logged, but nothing is notified.
	 */
	public UpdateUserBasicInfoCallback callback;
	
	public void submit() {
		RestClient.post("user/updateUserBasicInfo", params, new UpdateUserBasicInfoHandler(this));
	}
	
	public void setUserId(long value) {
		params.put("uid", value);
	}
	
	public void setToken(String value) {
		params.put("token", value);
	}
	
	public void setNickname(String value) {
		params.put("nickname", value);
	}
	
	public void setSex(String value) {
		params.put("sex", value);
	}
	
	public void setCity(int value) {
		params.put("city", value);
	}
	
	public void setArea(int value) {
		params.put("area", value);
	}
	
	public void setBirthday(String value) {
		params.put("birthday", value);
	}
	
	public void setHobby(String value) {
		params.put("hobby", value);
	}
	
	public void setInformation(String value) {
		params.put("information", value);
	}
}
