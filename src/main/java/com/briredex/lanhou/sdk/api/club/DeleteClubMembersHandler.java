/*
 * Reports the clubs/deleteClubMembers reply to the DeleteClubMembersRequest's callback. On success
 * "cid", "uid" and "message" must all be present, and onSuccess gets the ids as the server returns
 * them. An HTTP failure passes the error body's "message", or null, to onFailure.
 */
package com.briredex.lanhou.sdk.api.club;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for DeleteClubMembersRequest
 */
class DeleteClubMembersHandler extends JsonHttpResponseHandler {

    final DeleteClubMembersRequest api;

    DeleteClubMembersHandler(DeleteClubMembersRequest api) {
        this.api = api;
    }

    /**
     * The ids come from the reply ("uid" is the removed member); without "cid", "uid" or
     * "message" onFailure(null) is called.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            long clubId = response.getLong("cid");
            long memberId = response.getLong("uid");
            String message = response.getString("message");
            if (api.callback != null) {
                api.callback.onSuccess(clubId, memberId, message);
            }
        } catch (Exception e) {
            // This is reached when a key is missing or has the wrong type. It is also reached when
            // the callback's onSuccess itself throws. Both cases are reported as onFailure(null).
            e.printStackTrace();
            if (api.callback != null) {
                api.callback.onFailure(null);
            }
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
