/*
 * Sends a GET to venues/getVenuesDetail with venueId under the name vid. It passes this request,
 * with its callback and Gson instance, to VenueDetailHandler for the reply.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueDetailModel;
import com.loopj.android.http.RequestParams;

public class GetVenueDetailRequest {

    public interface GetVenueDetailCallback {

        void onSuccess(VenueDetailModel venueDetailModel);

        /**
         * @param reason why the request failed
         */
        void onFailure(String reason);

    }

    public long venueId;
    public GetVenueDetailCallback callback;
    /**
     * Package-private, so code in this package can reach it while callers set only the public
     * fields.
     */
    Gson gson = new Gson();

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("vid", venueId);
        RestClient.get("venues/getVenuesDetail", params, new VenueDetailHandler(this));
    }


}
