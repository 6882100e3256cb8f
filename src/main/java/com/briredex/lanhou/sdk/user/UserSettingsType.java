/*
 * Gson TypeToken subclass whose getType() gives UserSettingsModel, used to parse the whole
 * settings reply body.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;

class UserSettingsType extends TypeToken<UserSettingsModel> {
	final UserSettingsHandler owner;
	
	UserSettingsType(UserSettingsHandler owner) {
		super();
		this.owner = owner;
	}
}
