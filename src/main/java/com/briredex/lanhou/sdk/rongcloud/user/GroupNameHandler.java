/*
 * Turns the group-list reply for one user into callback events on the GroupNameRequest the handler
 * was built with. A JSON array body is read with that request's Gson into GroupModel objects and
 * delivered together with the request's userId, so the listener knows whose groups arrived. A JSON
 * object body, a plain-text error and a JSON object error body each end in onGroupNameFailure.
 * That call carries the body's "message" when one is present and null otherwise.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.model.rong.GroupModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupNameHandler extends JsonHttpResponseHandler {
    final GroupNameRequest request;
    GroupNameHandler(GroupNameRequest request){
        this.request = request;
    }

    /**
     * A JSON array body is handled here. An object body is reported through onGroupNameFailure in
     * the overload below. An empty array gives an empty list.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers , response);
        String groupStr = response.toString();
        Gson gson = this.request.gson;
        List<GroupModel> groupModels = gson.fromJson(groupStr ,new GroupListTypeToken(this).getType());
        if(this.request.callback!=null){
            // userId is read from the request when the result is delivered, so changing it after
            // fetchGroups has started changes what the callback receives.
            this.request.callback.onSuccess(groupModels ,this.request.userId);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // optString with a null fallback returns null for a missing key instead of throwing, and
        // the null check covers a missing body.
        String errorMsg = response != null ? response.optString("message", null) : null;
        if(request.callback!=null){
            request.callback.onGroupNameFailure(errorMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if(request.callback!=null){
            // A plain-text error has no parsed message, so the listener gets null.
            request.callback.onGroupNameFailure(null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = null;
        try {
            // errorResponse is null when the server sent no body
            if (errorResponse != null) {
                errorMsg = errorResponse.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(request.callback!=null){
            request.callback.onGroupNameFailure(errorMsg);
        }
    }
}
