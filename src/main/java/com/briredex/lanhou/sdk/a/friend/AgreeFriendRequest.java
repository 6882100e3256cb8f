/*
 * Accepts a friend request by POST. The caller sets userId, friendId and listener, then calls
 * send, which posts both ids; AgreeFriendResponseHandler reports the outcome through
 * AgreeFriendCallback.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class AgreeFriendRequest {
    private Gson gson = new Gson();
    public AgreeFriendCallback listener;
    public long userId;
    public long friendId;
    public AgreeFriendRequest() {

    }

    public void send(){
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        params.put("fuid",friendId);
        // The handler keeps this request and reads its listener only when a reply arrives.
        RestClient.post("friends/agreeFriendRequest", params, new AgreeFriendResponseHandler(this));
    }

    public interface AgreeFriendCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
