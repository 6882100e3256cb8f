/*
 * Passes the reply to an album delete to the request's listener. A JSON success goes to
 * onAlbumDeleted with the "id" and message fields, and both JSON and non-JSON failures go to
 * onAlbumDeleteFailed.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteActivesAlbumResponseHandler extends JsonHttpResponseHandler {

    final DeleteActivesAlbumRequest request;

    DeleteActivesAlbumResponseHandler(DeleteActivesAlbumRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        long id = 0;
        String message = null;
        // id is read first, so a reply lacking it keeps id 0 and also skips the message read;
        // {"message":"done"} yields (0, null).
        try {
            id = response.getLong("id");
            message = response.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The listener hears of success even after that parse error, so id 0 with a null message
        // is what an unreadable reply looks like.
        if (this.request.listener != null) {
            this.request.listener.onAlbumDeleted(id, message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            // A null errorResponse throws here and is caught, leaving message null.
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onAlbumDeleteFailed(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (this.request.listener != null) {
            this.request.listener.onAlbumDeleteFailed(null);
        }
    }
}
