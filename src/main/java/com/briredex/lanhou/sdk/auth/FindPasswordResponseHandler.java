/*
 * Reports the find-password reply to the owning FindPassword's listener, passing on the reply's
 * message field on both the success path and the error path.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FindPasswordResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        String message = null;
        // A missing message does not turn success into failure: the exception is only logged, and
        // onFindPasswordSuccess still fires with null.
        try {
            message = response.getString("message");
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (owner.listener != null) {
            owner.listener.onFindPasswordSuccess(message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // The same holds on the error path: an absent message or a null errorResponse gives a null
        // message, and the callback still runs.
        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (owner.listener != null) {
            owner.listener.onFindPasswordFailure(message);
        }
    }

    final FindPassword owner;

    FindPasswordResponseHandler(FindPassword owner) {
        this.owner = owner;
    }
}
