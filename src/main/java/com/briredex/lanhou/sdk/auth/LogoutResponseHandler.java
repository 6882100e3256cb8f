/*
 * Forwards the logout reply to the owning Logout's listener. On success it passes the reply's
 * message, or null if that field is absent, without turning the result into a failure.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.briredex.lanhou.sdk.api.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

class LogoutResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        String message = null;
        try {
            message = response.getString("message");
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (owner.listener != null) {
            owner.listener.onLogoutSuccess(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Unlike the sibling handlers, this one takes the failure text from
        // RestClient.getErrorMessage. That method is given both the throwable and the error body,
        // rather than only the body's message field.
        String message = RestClient.getErrorMessage(throwable, errorResponse);

        if (owner.listener != null) {
            owner.listener.onLogoutFailure(message);
        }
    }

    final Logout owner;

    LogoutResponseHandler(Logout owner) {
        this.owner = owner;
    }
}
