/*
 * Subclasses Gson's TypeToken so getType() yields FriendRemarkModel for the optional friend object
 * in basic info replies.
 */
package com.briredex.lanhou.sdk.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.friend.FriendRemarkModel;

class FriendRemarkType extends TypeToken<FriendRemarkModel> {
	final UserBasicInfoAndCountHandler owner;
	
	FriendRemarkType(UserBasicInfoAndCountHandler owner) {
		super();
		this.owner = owner;
	}
}
