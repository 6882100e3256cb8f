/*
 * Turns the JSON reply to a create-activity request into calls on that request's listener: a
 * success reply goes to onCreated and a failure to onCreateFailed, each with the reply's "message"
 * text. The listener is read from the request when each callback runs.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class CreateActivityResponseHandler extends JsonHttpResponseHandler {

    final CreateActiveRequest request;

    CreateActivityResponseHandler(CreateActiveRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        String message = null;
        try {
            message = response.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onCreated(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            // A null errorResponse, or one lacking "message", throws inside the try and is caught,
            // leaving message null.
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onCreateFailed(message);
        }
    }
}
