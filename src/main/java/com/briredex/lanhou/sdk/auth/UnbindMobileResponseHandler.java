/*
 * Converts the reply to an unbind-mobile post into UnbindMobileAPI.callback calls, reading uid,
 * mobile and message from a success body. The callback is read through the API object when the
 * reply arrives. Missing or mistyped fields on either path are caught and logged with
 * printStackTrace.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UnbindMobileResponseHandler extends JsonHttpResponseHandler {
    final UnbindMobileAPI api;

    UnbindMobileResponseHandler(UnbindMobileAPI api) {
        this.api = api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        String message = null;
        // A null errorResponse or a missing message key leaves message null for onFailure.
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
        // All three fields must be present. If any read fails, the callback gets onFailure(null)
        // instead, so a partial success is never reported as one.
        try {
            long uid = response.getLong("uid");
            String mobile = response.getString("mobile");
            String message = response.getString("message");
            if (api.callback != null) {
                api.callback.onSuccess(uid, mobile, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (api.callback != null) {
                api.callback.onFailure(null);
            }
        }
    }
}
