/*
 * Posts uid, cid, id and token to clubs/deleteAnnouncement, reading the fields at the moment
 * execute() runs. DeleteAnnouncementHandler passes the outcome to callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 删除圈子公告
 */
public class DeleteAnnouncementRequest {
    public long userId;
    public long clubId;
    public long announcementId;
    public String token;
    public DeleteAnnouncementCallback callback;

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("cid", clubId);
        // Sent under the key "id", the same key the handler reads back from the reply.
        params.put("id", announcementId);
        params.put("token", token);
        RestClient.post("clubs/deleteAnnouncement", params, new DeleteAnnouncementHandler(this));
    }

    public interface DeleteAnnouncementCallback {
        void onSuccess(long id, String message);

        void onFailure(String error);
    }
}
