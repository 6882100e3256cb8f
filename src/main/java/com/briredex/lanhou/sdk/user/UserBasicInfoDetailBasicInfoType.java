/*
 * Gson TypeToken subclass whose getType() gives UserBasicInfoModel, for the basicinfo object
 * inside the basic info detail reply.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;

class UserBasicInfoDetailBasicInfoType extends TypeToken<UserBasicInfoModel> {
	final UserBasicInfoDetailHandler owner;
	
	UserBasicInfoDetailBasicInfoType(UserBasicInfoDetailHandler owner) {
		super();
		this.owner = owner;
	}
}
