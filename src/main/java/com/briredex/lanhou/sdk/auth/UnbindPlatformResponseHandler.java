/*
 * Translates the reply to an unbind-platform post into UnbindPlatformAPI.callback calls: uid,
 * platform code and message on success, and a message or null on failure. The handler keeps the
 * API object and checks its callback only when each response arrives.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UnbindPlatformResponseHandler extends JsonHttpResponseHandler {
    final UnbindPlatformAPI api;

    UnbindPlatformResponseHandler(UnbindPlatformAPI api) {
        this.api = api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        String message = null;
        // message stays null when errorResponse is null or lacks the key.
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
        // getInt fails on a platform value that is not numeric, as getLong does for uid. Any such
        // failure, or a missing field, ends in onFailure(null) rather than onSuccess.
        try {
            long uid = response.getLong("uid");
            int platform = response.getInt("platform");
            String message = response.getString("message");
            if (api.callback != null) {
                api.callback.onSuccess(uid, platform, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (api.callback != null) {
                api.callback.onFailure(null);
            }
        }
    }
}
