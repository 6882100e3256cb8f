/*
 * Gson TypeToken subclass whose getType() gives UserSettingsModel, used to parse the full settings
 * update reply.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;

class UpdateUserSettingsType extends TypeToken<UserSettingsModel> {
	final UpdateUserSettingsHandler owner;
	
	UpdateUserSettingsType(UpdateUserSettingsHandler owner) {
		super();
		this.owner = owner;
	}
}
