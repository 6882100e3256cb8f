/*
 * Passes the message from the verification-key reply to the owning RandKeyRequest's listener. On
 * success, a missing message is logged and reported as null, still through onRandKeySuccess. On
 * error, the message field of the error body is used, or null when that field is absent or the
 * body is null.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取RandKey的API采用的响应处理
 * <p></p>
 * 基于 @see JsonHttpResponseHandler
 */
class RandKeyResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        String message = null;
        try {
            message = response.getString("message");
        } catch(Exception e) {
            e.printStackTrace();
        }

        // When no listener is set, the reply is dropped after any parse error has been logged.
        if (owner.listener != null) {
            owner.listener.onRandKeySuccess(message);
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
            owner.listener.onRandKeyFailure(message);
        }
    }

    final RandKeyRequest owner;

    RandKeyResponseHandler(RandKeyRequest owner) {
        this.owner = owner;
    }
}
