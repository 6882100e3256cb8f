/*
 * Sends a GET to venues/getoneMyVenuesOrder with uid and with orderId under the name oid. It gives
 * GetMyVenuesOrderDetailHandler this request so the handler can reach callback and gson.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.loopj.android.http.RequestParams;

public class GetMyVenuesOrderDetailRequest {

    public interface GetMyVenuesOrderDetailCallback {

        void onSuccess(VenueSpaceOrderModel venueOrderDetailModel);

        /**
         * @param reason why the request failed
         */
        void onFailure(String reason);

    }

    public long uid;
    public long orderId;
    public GetMyVenuesOrderDetailCallback callback;
    /**
     * Package-private and shared with the handler, which maps each reply with it.
     */
    Gson gson = new Gson();

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("oid", orderId);
        RestClient.get("venues/getoneMyVenuesOrder", params, new GetMyVenuesOrderDetailHandler(this));
    }


}
