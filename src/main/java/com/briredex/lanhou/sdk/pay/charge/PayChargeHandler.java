/*
 * Passes the HTTP client's response events for a charge request on to that request's
 * PayChargeCallback. A JSON object body is delivered as its JSON text through onSuccess. A failure
 * with a plain-text body forwards that text, and a failure with a JSON body forwards the message
 * that RestClient.getErrorMessage builds from the throwable and the body.
 */
package com.briredex.lanhou.sdk.pay.charge;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class PayChargeHandler extends JsonHttpResponseHandler {
    final PayChargeRequest request;

    PayChargeHandler(PayChargeRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if(this.request.callback!=null){
            this.request.callback.onSuccess(response.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Error bodies that are not JSON arrive in this overload, so the caller gets the server's
        // text unchanged.
        super.onFailure(statusCode, headers, responseString, throwable);
        if(request.callback!=null){
            request.callback.onFailure(responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = RestClient.getErrorMessage(throwable,errorResponse);
        if(request.callback!=null){
            request.callback.onFailure(errorMsg);
        }
    }
}
