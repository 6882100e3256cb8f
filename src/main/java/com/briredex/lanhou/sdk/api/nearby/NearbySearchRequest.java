/*
 * Sends the keyword as a GET to nearby/searchNearby and passes a SearchNearbyResponseHandler
 * holding this request, which uses its gson and callback fields to report the parsed
 * NearbySearchModel or an error.
 */
package com.briredex.lanhou.sdk.api.nearby;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.nearby.NearbySearchModel;
import com.loopj.android.http.RequestParams;

public class NearbySearchRequest {

    public String keyword;
    public SearchCallback callback;

    Gson gson = new Gson();

    public interface SearchCallback {

        void onSuccess(NearbySearchModel data);
        void onError(String message);

    }

    /**
     * A null keyword is still put into the parameters, and what gets sent then depends on
     * RequestParams.
     */
    public void execute() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        RestClient.get("nearby/searchNearby", params, new SearchNearbyResponseHandler(this));
    }

}
