/*
 * Submits a join request for a club. send() posts the club id, user id, message and token to
 * clubs/requestJoinClub, and RequestJoinClubHandler answers through the callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 圈子加入申请
 */

public class ClubJoinRequester {
    public long userId;
    public long clubId;
    public String message;
    public String token;
    public ClubJoinCallback callback;

    /**
     * The fields are read at call time, so set all of them before send().
     */
    public void send() {
        RequestParams params = new RequestParams();

        params.put("cid", clubId);
        params.put("uid", userId);
        params.put("message", message);
        params.put("token", token);

        RestClient.post("clubs/requestJoinClub", params, new RequestJoinClubHandler(this));
    }

    public interface ClubJoinCallback {
        void onSuccess(String msg);
        void onError(String message);
    }
}
