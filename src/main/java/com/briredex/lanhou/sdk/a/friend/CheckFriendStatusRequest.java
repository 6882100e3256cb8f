/*
 * Asks by GET whether two users are friends. send passes userId and friendId as uid and fuid, and
 * CheckFriendStatusResponseHandler answers through CheckFriendStatusCallback.onResult or
 * onFailure.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class CheckFriendStatusRequest {
    public CheckFriendStatusCallback listener;
    public long userId;
    public long friendId;

    public void send(){
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        params.put("fuid",friendId);
        RestClient.get("friends/checkFriendStatus", params, new CheckFriendStatusResponseHandler(this));
    }

    public interface CheckFriendStatusCallback {
        void onResult(boolean isFriend);

        void onFailure(String message);
    }
}
