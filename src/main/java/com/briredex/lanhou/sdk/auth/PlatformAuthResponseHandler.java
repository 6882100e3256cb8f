/*
 * Handles the reply to a third-party platform login for a PlatformAuthenticator, in the same way
 * as the password login handler. A success reply must hold token and uid; otherwise the listener
 * gets onPlatformAuthFailure(null). Error replies pass on their message field, or null when it
 * cannot be read. When no listener is set, results are discarded.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Platform账户认证API采用的响应处理
 * <p></p>
 * 基于 @see JsonHttpResponseHandler
 */
class PlatformAuthResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // A missing token or uid key, or a uid that is not a number, lands in the catch and is
        // reported as a failure.
        try {
            String token = response.getString("token");
            long uid = response.getLong("uid");

            if (owner.listener != null) {
                owner.listener.onPlatformAuthSuccess(uid, token);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (owner.listener != null) {
                owner.listener.onPlatformAuthFailure(null);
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
            owner.listener.onPlatformAuthFailure(message);
        }
    }

    final PlatformAuthenticator owner;

    PlatformAuthResponseHandler(PlatformAuthenticator owner) {
        this.owner = owner;
    }
}
