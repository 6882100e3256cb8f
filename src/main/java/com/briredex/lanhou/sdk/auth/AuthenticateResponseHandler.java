/*
 * Turns the JSON reply of the mobile-and-password login into a callback on the owning
 * Authenticator's listener. A success reply must carry both token and uid. If either is missing or
 * has the wrong type, the listener gets a failure with a null message instead. On an error reply
 * the server's message field is passed on, or null when it cannot be read.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AuthenticateResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            String token = response.getString("token");
            long uid = response.getLong("uid");

            if (owner.listener != null) {
                owner.listener.onAuthSuccess(uid, token);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (owner.listener != null) {
                owner.listener.onAuthFailure(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (owner.listener != null) {
            owner.listener.onAuthFailure(message);
        }
    }

    /**
     * The listener is looked up through this owner when the response arrives, not when the request
     * was sent.
     */
    final Authenticator owner;

    AuthenticateResponseHandler(Authenticator owner) {
        this.owner = owner;
    }
}
