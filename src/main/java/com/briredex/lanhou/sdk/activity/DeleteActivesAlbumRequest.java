/*
 * Deletes an activity's album. send posts the user id, the activity id (as "aid") and the token,
 * and DeleteActivesAlbumResponseHandler reports the outcome to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class DeleteActivesAlbumRequest {

    /**
     * 删除活动相册成功
     */
    public interface DeleteActivesAlbumListener {
        /**
         * 删除成功
         */
        void onAlbumDeleted(long id, String message);

        /**
         * 删除失败
         */
        void onAlbumDeleteFailed(String message);
    }

    public DeleteActivesAlbumListener listener;

    /**
     * Identifies the album by its activity; it is the only album key sent.
     */
    public long activeId;

    public long userId;
    public String token;

    public void send() {
        RequestParams params = new RequestParams();
        params.put("uid", this.userId);
        params.put("aid", this.activeId);
        params.put("token", this.token);

        RestClient.post("actives/deleteActivesAlbum", params, new DeleteActivesAlbumResponseHandler(this));
    }
}
