/*
 * Collects the fields of a venue space order, posts them as request parameters to
 * venues/createVenuesSpaceOrder, and lets CreateVenuesSpaceOrderHandler report the reply to
 * callback.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class CreateVenuesSpaceOrderRequest {

    public interface CreateVenuesSpaceOrderCallback {

        /**
         * @param reason why the request failed
         */
        void onFailure(String reason);

        /**
         * @param orderNo number of the created order
         * @param message message to show
         */
        void onSuccess(String orderNo, String message);
    }

    public long uid;
    public long vid;
    public String mobile;
    public String orderTime;
    public String message;
    public double price;
    public String orderInfo;
    public CreateVenuesSpaceOrderCallback callback;


    /**
     * Reads the public fields at call time and maps them to the server's names, for example
     * orderTime to order_time and orderInfo to orderinfo. A null callback is allowed, and the
     * handler then skips delivery.
     */
    public void execute() {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("vid", vid);
        params.put("mobile", mobile);
        params.put("order_time", orderTime);
        params.put("message", message);
        params.put("price", price);
        params.put("orderinfo", orderInfo);

        RestClient.post("venues/createVenuesSpaceOrder", params, new CreateVenuesSpaceOrderHandler(this));

    }
}
