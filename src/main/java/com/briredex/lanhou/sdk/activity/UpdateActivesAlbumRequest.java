/*
 * Sends a new album title for an activity as a POST to "actives/updateActivesAlbum", along with
 * the user id and token. UpdateActivesAlbumHandler reports the reply to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 *
 * 更新活动相册服务API
 *
 * */
public class UpdateActivesAlbumRequest {

    public long uid;
    public long aid;
    public String token;
    public String name;

    public UpdateActivesAlbumListener listener;
    public interface UpdateActivesAlbumListener{
        void onUpdated(long id, String name);
        void onUpdateFailed(String reason);
    }

    /**
     * 更新活动相册标题
     * */
    public void update(){

        RequestParams params = new RequestParams();
        params.put("aid", this.aid);
        params.put("uid", this.uid);
        params.put("name", this.name);
        params.put("token", this.token);

        // The fields are read when update() runs, so set aid, uid, name and token before calling
        // it.
        RestClient.post("actives/updateActivesAlbum", params, new UpdateActivesAlbumHandler(this));
    }

}
