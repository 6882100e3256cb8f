/*
 * Turns the server's JSON reply to a registration post into calls on RegisterAPI.callback: a uid
 * and token on success, otherwise a message that may be null. It keeps the API object rather than
 * the callback, so the callback is read only when the reply arrives and may be set after register
 * is called.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
    final RegisterAPI api;

    RegisterResponseHandler(RegisterAPI api) {
        this.api = api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        String message = null;
        try {
            // If errorResponse is null or has no message key, the exception is caught and
            // onFailure receives null.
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
        // A success reply that lacks token or uid, or whose uid is not numeric, falls to the catch
        // and is reported as a failure with no message.
        try {
            String token = response.getString("token");
            long uid = response.getLong("uid");
            if (api.callback != null) {
                api.callback.onSuccess(uid, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (api.callback != null) {
                api.callback.onFailure(null);
            }
        }
    }
}
