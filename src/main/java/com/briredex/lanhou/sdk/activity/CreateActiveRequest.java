/*
 * Gathers a new activity's creator, type, name, time, size limit, description and location in
 * public fields, and create() sends them as a POST to "actives/createActive". The reply goes to a
 * CreateActivityResponseHandler built around this request. create() reads the fields at the moment
 * it runs, so set them all first.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 创建活动服务API
 *
 * */
public class CreateActiveRequest {

    public String token;
    public long uid;
    public int typeId;
    public long cid;
    public String name;
    public String activeTime;
    public int maxNum;
    public String information;
    public String city;
    public String district;
    public String area;
    public double latitude;
    public double longitude;

    public CreateActiveListener listener;
    public interface CreateActiveListener{
        void onCreated(String message);
        void onCreateFailed(String reason);
    }

    /**
     * 创建新活动
     * */
    public void create(){

        // Parameter keys differ from field names, for example tid for typeId and maxnun for
        // maxNum, so keep the keys as written when renaming fields.
        RequestParams params = new RequestParams();
        params.put("uid", this.uid);///创建者用户id
        params.put("tid", this.typeId);///活动类型id
        params.put("cid", this.cid);
        params.put("name", this.name);
        params.put("activetime", this.activeTime);
        params.put("maxnun", this.maxNum);///活动人数上限
        params.put("information", this.information);///活动简介
        params.put("city", this.city);
        params.put("district", this.district);
        params.put("area", this.area);
        params.put("latitude", Double.valueOf(this.latitude));///活动地点纬度
        params.put("longitude", Double.valueOf(this.longitude));///活动地点经度
        params.put("token", this.token);

        // The handler receives a reference to this request, not a copy of its fields.
        RestClient.post("actives/createActive", params, new CreateActivityResponseHandler(this));
    }
}
