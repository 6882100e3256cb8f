/*
 * Maps each outcome of the album upload to the request's listener. A JSON success reply goes to
 * onUploadSuccess, and both JSON and non-JSON failures go to onUploadFailure. The listener is
 * looked up on each callback, so a null listener just drops the result.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class CreateVideoAlbumResponseHandler extends JsonHttpResponseHandler {

    final CreateVideoAlbumRequest request;

    CreateVideoAlbumResponseHandler(CreateVideoAlbumRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Message stays null when the reply lacks "message". The listener is still called, so
        // success never depends on that field.
        String message = null;
        try {
            message = response.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onUploadSuccess(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            // A null errorResponse throws inside the try and is caught, leaving message null.
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onUploadFailure(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (this.request.listener != null) {
            this.request.listener.onUploadFailure(null);
        }
    }
}
