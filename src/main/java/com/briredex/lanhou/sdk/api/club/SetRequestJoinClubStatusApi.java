/*
 * Answers a pending request to join a club. approve and reject POST cid, uid, status and token to
 * clubs/setRequestJoinClubStatus, and SetRequestJoinClubStatusHandler reports back to listener.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class SetRequestJoinClubStatusApi {

    public interface SetRequestJoinClubStatusListener{
        void onStatusSet(long uid, int status, String message);
        void onError(String error);
    }

    /**
     * The fields are read when setStatus builds the request, so they must be set before approve or
     * reject is called.
     */
    public long userId;
    public long clubId;
    public String token;
    public SetRequestJoinClubStatusListener listener;


    private void setStatus(int status){
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("uid", userId);
        params.put("status", status);
        params.put("token", token);
        RestClient.post("clubs/setRequestJoinClubStatus", params, new SetRequestJoinClubStatusHandler(this));
    }

    /**
     * Sends status 2, while reject sends status 1; both go through the same setStatus request.
     */
    public void approve(){
        setStatus(2);
    }

    public void reject(){
        setStatus(1);
    }
}
