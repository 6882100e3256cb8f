/*
 * Holds the ids for an activity-detail lookup. load() sends them as a GET to "actives/showActive",
 * and ShowActivityHandler reports the parsed model or an error to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityDetailModel;
import com.loopj.android.http.RequestParams;

/**
 *
 * 获取活动明细服务API
 *
 * */
public class ShowActivityRequest {

    /**
     * Package-private because ShowActivityHandler parses the reply with this instance.
     */
    Gson gson = new Gson();

    /**
     * 用户id
     * */
    public long uid;

    /**
     * 活动id
     * */
    public long aid;

    public ShowActivityListener listener;
    public interface ShowActivityListener{
        void onDetailLoaded(ActivityDetailModel activity);
        void onLoadFailed(String error);
    }

    public void load(){

        RequestParams params = new RequestParams();
        params.put("aid", this.aid);
        params.put("uid", this.uid);

        // Only aid and uid are sent; this request carries no token.
        RestClient.get("actives/showActive", params, new ShowActivityHandler(this));
    }
}
