/*
 * Pages through the user's venue orders with GETs to venues/getMyVenuesOrder. refresh restarts at
 * page 1, loadNextPage asks for the page after page, and GetMyVenuesOrderHandler raises page when
 * a later page arrives.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetMyVenuesOrderRequest {

    public interface GetMyVenuesOrderCallback {

        /**
         * @param reason why the request failed
         */
        void onFailure(String reason);

        /**
         * @param venueOrder order model
         */
        void onRefresh(List<VenueSpaceOrderModel> venueOrder);

        void onLoadMore(List<VenueSpaceOrderModel> venueOrder);
    }

    public long uid;
    /**
     * The last page loaded. loadNextPage reads it but does not change it, so two calls made before
     * a reply both ask for the same page.
     */
    public int page;
    public GetMyVenuesOrderCallback callback;
    Gson gson = new Gson();

    private void fetchPage(int pageNum) {
        RequestParams params = new RequestParams();
        params.put("page", pageNum);
        params.put("uid", uid);
        RestClient.get("venues/getMyVenuesOrder", params, new GetMyVenuesOrderHandler(this));
    }

    public void refresh() {
        this.page = 1;
        fetchPage(page);
    }

    public void loadNextPage() {
        fetchPage(this.page + 1);
    }
}
