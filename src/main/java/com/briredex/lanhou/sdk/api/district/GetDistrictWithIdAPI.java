/*
 * Requests the province, city and area lists for a given province id and city id, and delivers
 * them through DistrictCallback. Set callback, province and city, then call load. When the reply
 * arrives, DistrictResponseHandler reads the callback and the shared Gson from this object.
 */
package com.briredex.lanhou.sdk.api.district;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.district.DistrictModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * URL: /district/getDistrictWithId
 * 
 * GET: province:省id city:市id
 * 
 * Response:
 * { province:[...], city:[...], area:[...] }
 */
public class GetDistrictWithIdAPI {
    /**
     * @category result callback
     */
    public interface DistrictCallback {
        /**
         * onSuccess 返回成功
         * 
         * @param province
         * @param city
         * @param area
         */
        public void onSuccess(List<DistrictModel> province,
                List<DistrictModel> city, List<DistrictModel> area);

        /**
         * onFailure 返回失败
         */
        public void onFailure(String errMsg);

    }

    Gson gson;
    /**
     * Both ids are always sent; an id left unset goes out as 0.
     */
    public int province;
    public int city;

    public DistrictCallback callback;

    public GetDistrictWithIdAPI() {
        gson = new Gson();
    }

    /**
     * load 获取地理数据
     */
    public void load() {
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        RestClient.get("district/getDistrictWithId", params,
                new DistrictResponseHandler(this));
    }
}
