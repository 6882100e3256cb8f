/*
 * Removes a friend by POST. send packs userId and friendId as uid and fuid, and
 * DeleteFriendResponseHandler reports back through DeleteFriendCallback, whose onSuccess carries
 * the fuid and message read from the reply.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class DeleteFriendRequest {
    private Gson gson = new Gson();
    public DeleteFriendCallback listener;
    public long userId;
    public long friendId;

    public DeleteFriendRequest() {

    }

    public void send(){
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        params.put("fuid",friendId);
        RestClient.post("friends/deleteFriend", params, new DeleteFriendResponseHandler(this));
    }

    public interface DeleteFriendCallback {
        void onSuccess(long fuid, String message);

        void onFailure(String message);
    }
}
