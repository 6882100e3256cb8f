/*
 * Gson TypeToken subclass whose getType() gives UserBasicInfoModel, used to parse the whole update
 * reply body.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;

class UpdateUserBasicInfoType extends TypeToken<UserBasicInfoModel> {
	final UpdateUserBasicInfoHandler owner;
	
	UpdateUserBasicInfoType(UpdateUserBasicInfoHandler owner) {
		super();
		this.owner = owner;
	}
}
