/*
 * Delivers the reply to a leave-activity request to its listener. Success goes to onExited with
 * the activity id and message from the reply, and failure goes to onExitFailed with the error
 * message.
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ExitActivityResponseHandler extends JsonHttpResponseHandler {

    final ExitActivityRequest request;

    ExitActivityResponseHandler(ExitActivityRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        String message = null;
        long activeId = 0;
        // message is read before aid, so a reply missing message leaves aid at 0 even if aid is
        // present. A reply missing only aid keeps the message: {"message":"ok"} gives (0, "ok").
        try {
            message = response.getString("message");
            activeId = response.getLong("aid");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onExited(activeId, message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onExitFailed(message);
        }
    }
}
