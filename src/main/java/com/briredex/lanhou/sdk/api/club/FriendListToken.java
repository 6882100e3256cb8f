/*
 * Captures List<FriendModel> so Gson can turn the top-level JSON array of friends into typed
 * models; the handler is only stored.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.friend.FriendModel;

import java.util.List;

class FriendListToken extends TypeToken<List<FriendModel>> {
    final FriendNotInClubHandler owner;

    FriendListToken(FriendNotInClubHandler friendNotInClubHandler) {
        this.owner = friendNotInClubHandler;
    }
}
