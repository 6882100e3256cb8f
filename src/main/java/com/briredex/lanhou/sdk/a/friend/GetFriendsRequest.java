/*
 * Fetches a user's friend list by GET, with userId sent as uid. GetFriendsResponseHandler parses
 * the returned array with this object's gson and passes the list to GetFriendsCallback.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetFriendsRequest {
    /**
     * Package-private so the response handler can reuse it for parsing.
     */
    Gson gson = new Gson();
    public GetFriendsCallback listener;
    public long userId;

    public GetFriendsRequest() {

    }

    public void send(){
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        RestClient.get("friends/getFriends", params, new GetFriendsResponseHandler(this));
    }

    public interface GetFriendsCallback {
        void onSuccess(List<FriendModel> friends);

        void onFailure(String message);
    }
}
