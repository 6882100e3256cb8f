/*
 * Sends a friend request by POST. send packs userId, friendId and the message text, then
 * RequestFriendResponseHandler parses the reply with this object's gson into a RequestFriendModel
 * for RequestFriendCallback.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.friend.RequestFriendModel;
import com.loopj.android.http.RequestParams;

public class RequestFriendRequest {
    /**
     * Package-private so the response handler parses with this instance.
     */
    Gson gson = new Gson();
    public RequestFriendCallback listener;
    public long userId;
    public long friendId;
    public String message;

    public RequestFriendRequest() {

    }

    public void send(){
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        params.put("fuid",friendId);
        params.put("message",message);

        RestClient.post("friends/requestFriend", params, new RequestFriendResponseHandler(this));
    }

    public interface RequestFriendCallback {
        void onSuccess(RequestFriendModel model);

        void onFailure(String message);
    }
}
