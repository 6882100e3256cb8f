package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * Deletes one venue order by id.
 */
public class DeleteVenuesOrderRequest {

    public interface DeleteVenuesOrderCallback {

        /**
         * @param message message to show
         */
        void onSuccess(long id, String message);

        /**
         *
         * @param reason why the request failed
         */
        void onDeleteFailure(String reason);
    }

    public long id;
    public DeleteVenuesOrderCallback callback;

    /**
     * Sends id as a GET query parameter; the outcome goes to onSuccess or onDeleteFailure.
     */
    public void execute() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        RestClient.get("venues/delVenuesSpaceOrder", params, new DeleteVenuesOrderHandler(this));
    }
}
