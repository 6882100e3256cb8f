/*
 * Pages through venues with GETs to venues/getVenues. refresh resets page to 1 and fetches it,
 * loadNextPage asks for page plus one, and GetVenuesHandler updates page when a later page
 * arrives.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetVenuesRequest {

    public interface GetVenuesCallback {

        /**
         * @param reason why the request failed
         */
        void onFailure(String reason);

        /**
         * @param venue venue model
         */
        void onRefresh(List<VenueModel> venue);

        void onLoadMore(List<VenueModel> venue);
    }

    /**
     * page starts at 0, so calling loadNextPage before refresh asks for page 1.
     */
    public int page;
    public GetVenuesCallback callback;
    Gson gson = new Gson();

    private void fetchPage(int pageNum) {
        RequestParams params = new RequestParams();
        params.put("page", pageNum);
        RestClient.get("venues/getVenues", params, new GetVenuesHandler(this));
    }

    public void refresh() {
        this.page = 1;
        fetchPage(page);
    }

    public void loadNextPage() {
        fetchPage(this.page + 1);
    }
}
