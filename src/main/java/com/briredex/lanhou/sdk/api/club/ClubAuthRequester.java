/*
 * Asks for a club's authorization. send() posts the club id, user id, message and token to
 * clubs/requestClubAuth, and ClubAuthHandler routes the reply to the callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class ClubAuthRequester {
    public long clubId;
    public long userId;
    public String message;
    public String token;
    public ClubAuthCallback callback;

    public void send() {
        RequestParams params = new RequestParams();

        params.put("cid", clubId);
        params.put("uid", userId);
        params.put("message", message);
        params.put("token", token);

        RestClient.post("clubs/requestClubAuth", params, new ClubAuthHandler(this));
    }

    /**
     * onError may get the server's text, or RestClient's fallback text when the error body can't
     * be read.
     */
    public interface ClubAuthCallback {
        void onSuccess(String msg);
        void onError(String message);
    }
}
