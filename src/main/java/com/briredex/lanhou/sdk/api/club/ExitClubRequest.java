/*
 * Posts cid, uid and token to clubs/exitClub, reading the fields when execute() runs.
 * ExitClubHandler reports the result to callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 退出圈子，创建者退出即解散圈子
 */
public class ExitClubRequest {
    public long clubId;
    public long userId;
    public String token;
    /**
     * May stay null; the handler then drops the result without notice.
     */
    public ExitClubCallback callback;

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("uid", userId);
        params.put("token", token);
        RestClient.post("clubs/exitClub", params, new ExitClubHandler(this));
    }

    public interface ExitClubCallback {
        void onSuccess(long clubId, String message);

        void onFailure(String message);
    }
}
