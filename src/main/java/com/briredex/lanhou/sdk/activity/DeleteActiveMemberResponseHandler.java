/*
 * Reports the result of removing a member from an activity to the DeleteActiveMemberRequest
 * listener, using the activity and user ids echoed in the reply.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteActiveMemberResponseHandler extends JsonHttpResponseHandler {

    final DeleteActiveMemberRequest request;

    DeleteActiveMemberResponseHandler(DeleteActiveMemberRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // All three of uid, aid and message must be present. If any is missing, or the listener's
        // own onMemberDeleted throws, the catch reports onDeleteFailure(null), so a success status
        // can surface as a failure.
        try {
            long userId = response.getLong("uid");
            long activeId = response.getLong("aid");
            String message = response.getString("message");
            if (this.request.listener != null) {
                this.request.listener.onMemberDeleted(activeId, userId, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            if (this.request.listener != null) {
                this.request.listener.onDeleteFailure(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            // A null errorResponse throws here and is caught, leaving message null.
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onDeleteFailure(message);
        }
    }
}
