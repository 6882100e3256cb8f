/*
 * Fetches a profile's basic info, its counts and an optional friend remark in one GET to
 * user/getUserBasicInfoAndCount. The request sends userId as uid and remoteUserId as rid, and
 * UserBasicInfoAndCountHandler parses the three parts with this gson before calling callback.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.friend.FriendRemarkModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserCountModel;
import com.loopj.android.http.RequestParams;

/**
 * 获取基础信息和统计信息
 * 
 */
public class UserBasicInfoAndCountApi {
	/**
	 * onBasicInfoAndCountError receives null when a successful response cannot be parsed, so callers
	 * must not assume a message.
	 */
	public interface UserBasicInfoAndCountCallback {
		public void onLoaded(UserBasicInfoModel userBasicInfo, UserCountModel userCount,
				FriendRemarkModel friendRemark);
		public void onBasicInfoAndCountError(String message);
	}
	
	/**
	 * Package-visible so the handler can reuse this one instance for each of the three nested
	 * objects.
	 */
	Gson gson = new Gson();
	
	public long userId;
	public long remoteUserId;
	public UserBasicInfoAndCountCallback callback;
	
	public void loadBasicInfoAndCount() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("rid", remoteUserId);
		RestClient.get("user/getUserBasicInfoAndCount", params, new UserBasicInfoAndCountHandler(this));
	}
}
