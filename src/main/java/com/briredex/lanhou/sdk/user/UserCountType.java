/*
 * Gson TypeToken subclass whose getType() gives UserCountModel, for the count object of the
 * combined info-and-count reply.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserCountModel;

class UserCountType extends TypeToken<UserCountModel> {
	final UserBasicInfoAndCountHandler owner;
	
	UserCountType(UserBasicInfoAndCountHandler owner) {
		super();
		this.owner = owner;
	}
}
