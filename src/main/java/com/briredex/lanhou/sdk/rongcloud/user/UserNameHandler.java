/*
 * Turns the reply for one user's profile into a UserModel and hands it to the callback of the
 * UserNameRequest the handler was built with, using that request's Gson. A JSON object body is
 * mapped field by field onto UserModel. A JSON error body yields its "message", and a plain-text
 * error body yields null.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.briredex.lanhou.sdk.model.rong.UserModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserNameHandler extends JsonHttpResponseHandler {

    final UserNameRequest request;

    UserNameHandler(UserNameRequest request){
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers , response);
        // The JSON object is turned back into text so Gson can map it onto UserModel, and any
        // field missing from the body keeps its default value.
        UserModel userModel = this.request.gson.fromJson(response.toString() ,UserModel.class);
        if(this.request.callback!=null){
            this.request.callback.onSuccess(userModel);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = null;
        try{
            // errorResponse is null when the server sent no body
            if (errorResponse != null) {
                errorMsg = errorResponse.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(request.callback!=null){
            request.callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (request.callback != null) {
            request.callback.onFailure(null);
        }
    }
}
