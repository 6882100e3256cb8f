/*
 * Maps the bind-mobile reply onto the owning BindMobile's listener. Success requires uid, mobile
 * and message all to be present in the JSON. If any one is missing, the call becomes
 * onBindMobileFailure(null) rather than a partial success. Error replies forward their message
 * field, or null if it is absent.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BindMobileResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // All three reads finish before the listener is called, so the listener sees either every
        // value or a failure.
        try {
            long uid = response.getLong("uid");
            String mobile = response.getString("mobile");
            String message = response.getString("message");

            if (owner.listener != null) {
                owner.listener.onBindMobileSuccess(uid,mobile,message);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (owner.listener != null) {
                owner.listener.onBindMobileFailure(null);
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
            owner.listener.onBindMobileFailure(message);
        }
    }

    final BindMobile owner;

    BindMobileResponseHandler(BindMobile owner) {
        this.owner = owner;
    }
}
