/*
 * Gson TypeToken subclass whose getType() gives UserModel, used for the user object in the basic
 * info detail reply.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserModel;

class UserBasicInfoDetailUserType extends TypeToken<UserModel> {
	final UserBasicInfoDetailHandler owner;
	
	UserBasicInfoDetailUserType(UserBasicInfoDetailHandler owner) {
		super();
		this.owner = owner;
	}
}
