/*
 * Sends vid and dateline as request parameters to venues/getVenuesSpacePrice.
 * VenueSpacePriceHandler parses the reply and calls back through callback using this object's
 * gson. Set the public fields before calling request(), because they are read when the request is
 * built.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueSpacePriceModel;
import com.loopj.android.http.RequestParams;

public class VenueSpacePriceRequest {
    public interface VenueSpacePriceCallback {
        /**
         * 数据获取成功后回调
         *
         * @param priceModel
         */
        void onSuccess(VenueSpacePriceModel priceModel);

        /**
         * 数据获取失败
         *
         * @param message
         */
        void onFailure(String message);
    }

    Gson gson = new Gson();
    public VenueSpacePriceCallback callback;
    public long vid;
    public String dateline;

    /**
     * 执行请求方法
     */
    public void request() {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("dateline", dateline);
        RestClient.get("venues/getVenuesSpacePrice", params, new VenueSpacePriceHandler(this));
    }

}
