/*
 * Routes the reply to an album-item delete to the request's listener. A JSON success goes to
 * onItemDeleted with the server's status code and message, and both JSON and non-JSON failures go
 * to onItemDeleteFailed.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteActivesAlbumItemResponseHandler extends JsonHttpResponseHandler {

    final DeleteActivesAlbumItemRequest request;

    DeleteActivesAlbumItemResponseHandler(DeleteActivesAlbumItemRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        int status = 0;
        String message = null;
        // status_code is read first, so if it is missing the JSONException skips the message read
        // as well. A reply of {"message":"ok"} gives status 0 and message null.
        try {
            status = response.getInt("status_code");
            message = response.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onItemDeleted fires even after a parse error, so status 0 with a null message is how
        // such a reply shows up.
        if (this.request.listener != null) {
            this.request.listener.onItemDeleted(status, message);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            // The null check lets a failure without a JSON body report a null message without
            // throwing.
            if (errorResponse != null) {
                message = errorResponse.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onItemDeleteFailed(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (this.request.listener != null) {
            this.request.listener.onItemDeleteFailed(null);
        }
    }
}
