/*
 * Reads a server-issued token for a user from the reply to a TokenRequest and reports it through
 * that request's TokenCallback. A success body must hold a numeric "uid" and a string "token". If
 * either is missing or cannot be read as that type, the callback gets onFailure(null) instead.
 * Failures pass on the body's "message" when the body is a readable JSON object, and null
 * otherwise.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TokenHandler extends JsonHttpResponseHandler {

    final TokenRequest request;

    TokenHandler(TokenRequest request){
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode , headers ,response);
        try {
            // The uid comes from the reply, not from the request, so the callback reports the id
            // the server answered for.
            long uid = response.getLong("uid");
            String token = response.getString("token");
            if(this.request.callback!=null){
                this.request.callback.onSuccess(uid , token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(this.request.callback!=null){
                this.request.callback.onFailure(null);
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = null;
        try{
            // A null errorResponse or a missing "message" throws here, and the catch leaves
            // errorMsg null.
            errorMsg = errorResponse.getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }
        if(request.callback!=null){
            request.callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if(request.callback!=null){
            request.callback.onFailure(null);
        }
    }
}
