/*
 * Turns the clubs/deleteAnnouncement reply into a call on the DeleteAnnouncementRequest's
 * callback. A successful reply must hold both "id" and "message", and the id passed to onSuccess
 * is the one the server returns. An HTTP failure passes the error body's "message", or null, to
 * onFailure.
 */
package com.briredex.lanhou.sdk.api.club;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for DeleteAnnouncementRequest
 */
class DeleteAnnouncementHandler extends JsonHttpResponseHandler {

    /**
     * Shared with the request. Its callback is looked up on each reply and may be null, in which
     * case the result is dropped.
     */
    final DeleteAnnouncementRequest api;

    DeleteAnnouncementHandler(DeleteAnnouncementRequest api) {
        this.api = api;
    }

    /**
     * The deleted id comes from the reply; without "id" or "message" onFailure(null) is called.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            long id = response.getLong("id");
            String message = response.getString("message");
            if (api.callback != null) {
                api.callback.onSuccess(id, message);
            }
        } catch (Exception e) {
            // This catches any exception, including one thrown inside the callback's own
            // onSuccess, and reports it as onFailure(null).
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
