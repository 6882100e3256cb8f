/*
 * Requests a profile's user record and basic info in one GET to user/getUserBasicInfoDetail,
 * sending userId as uid and remoteUserId as rid. UserBasicInfoDetailHandler parses both parts with
 * this gson and reports through callback. Set the fields before calling loadBasicInfoDetail(),
 * which reads them once.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserModel;
import com.loopj.android.http.RequestParams;

/**
 * 获取基础信息详细
 * 
 */
public class UserBasicInfoDetailApi {
	/**
	 * onRequestError may receive null, either after a failed parse or from an error body without a
	 * message.
	 */
	public interface UserBasicInfoDetailCallback {
		public void onLoaded(UserModel user, UserBasicInfoModel userBasicInfo);
		public void onRequestError(String message);
	}
	
	Gson gson = new Gson();
	
	public long userId;
	public long remoteUserId;
	public UserBasicInfoDetailCallback callback;
	
	public void loadBasicInfoDetail() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("rid", remoteUserId);
		RestClient.get("user/getUserBasicInfoDetail", params, new UserBasicInfoDetailHandler(this));
	}
}
