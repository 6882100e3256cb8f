/*
 * Maps the reply to a password reset onto ResetPasswordAPI.callback and passes along only the
 * server's message text. Unlike the other handlers in this package, a success reply is never
 * turned into a failure: a reply without a message still calls onSuccess, with null.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ResetPasswordResponseHandler extends JsonHttpResponseHandler {
    final ResetPasswordAPI api;

    ResetPasswordResponseHandler(ResetPasswordAPI api) {
        this.api = api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Stays null when errorResponse is null or has no message, and onFailure is still called
        // with it.
        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (api.callback != null) {
            api.callback.onFailure(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // A body without a message key leaves this null, and onSuccess is still called.
        String message = null;
        try {
            message = response.getString("message");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (api.callback != null) {
            api.callback.onSuccess(message);
        }

    }
}
