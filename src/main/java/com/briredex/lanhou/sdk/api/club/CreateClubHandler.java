/*
 * Delivers the outcome of a clubs/createClub post to the CreateClubRequest that made it. A
 * successful JSON reply passes its optional "message" to onSuccess. A failure passes the error
 * body's "message", or null, to onFailure.
 */
package com.briredex.lanhou.sdk.api.club;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for CreateClubRequest
 */
class CreateClubHandler extends JsonHttpResponseHandler {

    /**
     * Read when the reply arrives, so the callback set on the request at that moment gets the
     * result; if it is null, the result is dropped.
     */
    final CreateClubRequest api;

    CreateClubHandler(CreateClubRequest api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A reply without "message" still counts as created.
        String message = response.optString("message", null);
        if (api.callback != null) {
            api.callback.onSuccess(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String error = errorResponse == null ? null : errorResponse.optString("message", null);
        if (api.callback != null) {
            api.callback.onFailure(error);
        }
    }
}
