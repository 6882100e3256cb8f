/*
 * Builds a GET to nearby/getNearby from the user id and coordinates, and passes a
 * NearbyResponseHandler holding this request, which later reads the gson and callback fields to
 * report the parsed result.
 */
package com.briredex.lanhou.sdk.api.nearby;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;
import com.loopj.android.http.RequestParams;

public class NearbyRequest {

    public long userId;
    public double latitude;
    public double longitude;
    public NearbyCallback callback;

    Gson gson = new Gson();

    public interface NearbyCallback {

        void onSuccess(NearbyModel data);
        void onError(String message);

    }

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The handler keeps a reference to this request, so whatever callback is set when the
        // reply arrives is the one that receives it.
        RestClient.get("nearby/getNearby", params, new NearbyResponseHandler(this));
    }

}
