/*
 * Supplies RequestFriendModel as a Gson type through a TypeToken subclass, created for each reply
 * by RequestFriendResponseHandler.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.sdk.model.friend.RequestFriendModel;

class RequestFriendTypeToken extends com.google.gson.reflect.TypeToken<RequestFriendModel> {

    final RequestFriendResponseHandler request;

    RequestFriendTypeToken(RequestFriendResponseHandler request) {
        this.request = request;
    }
}
