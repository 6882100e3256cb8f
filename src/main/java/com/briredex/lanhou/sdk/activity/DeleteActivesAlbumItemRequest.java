/*
 * Deletes chosen items from an activity album. send posts the activity id, user id, item id list
 * and token, and DeleteActivesAlbumItemResponseHandler passes the outcome to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DeleteActivesAlbumItemRequest {

    /**
     * 删除活动相册条目成功
     */
    public interface DeleteActivesAlbumItemListener {
        /**
         * 删除成功
         */
        void onItemDeleted(int status, String message);

        /**
         * 删除失败
         */
        void onItemDeleteFailed(String message);

    }

    public DeleteActivesAlbumItemListener listener;

    public long activeId;

    public long userId;
    public String token;

    /**
     * Ids of the album items to delete. The list starts empty and is sent whole under "ids" by
     * send.
     */
    public List<Long> itemIds = new ArrayList<Long>();

    public void send() {
        RequestParams params = new RequestParams();
        params.put("aid", this.activeId);
        params.put("uid", this.userId);
        params.put("ids", this.itemIds);
        params.put("token", this.token);

        RestClient.post("actives/deleteActivesAlbumItem", params, new DeleteActivesAlbumItemResponseHandler(this));
    }
}
