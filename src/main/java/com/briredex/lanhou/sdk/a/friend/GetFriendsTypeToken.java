/*
 * Captures List<FriendModel> as a runtime type for Gson by subclassing TypeToken with that type
 * argument.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.sdk.model.friend.FriendModel;

import java.util.List;

class GetFriendsTypeToken extends com.google.gson.reflect.TypeToken<List<FriendModel>> {

    final GetFriendsResponseHandler request;

    GetFriendsTypeToken(GetFriendsResponseHandler request) {
        this.request = request;
    }
}
