/*
 * Maps the friend-status reply onto CheckFriendStatusCallback: a numeric status of 1 means
 * friends, and anything else, including a missing field, means not. Join points built once at
 * class load wrap the JSON success and JSON failure callbacks, and each is passed to SDKAspect in
 * a finally block after the listener runs. Unlike the other handlers in this package, both JSON
 * callbacks call the base class method before doing their own work.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.trace.SDKAspect;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.json.JSONException;
import org.json.JSONObject;

class CheckFriendStatusResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final CheckFriendStatusRequest request;

    CheckFriendStatusResponseHandler(CheckFriendStatusRequest request) {
        this.request = request;
    }

    /**
     * Set by the static initializer; both are reused for every reply instead of being rebuilt per
     * call.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;

    private static JoinPoint.StaticPart failureJoinPoint = null;

    /**
     * Creates the static join points for onSuccess and onFailure.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory =
                new org.aspectj.runtime.reflect.Factory("CheckFriendStatusAPI.java",
                        CheckFriendStatusResponseHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onSuccess", "com.briredex.lanhou.sdk.api.friend.CheckFriendStatusAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response",
                "", "void"), 23);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onFailure", "com.briredex.lanhou.sdk.api.friend.CheckFriendStatusAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 37);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this,
                        this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            // The base handler's onFailure runs first; if it threw, the finally block would still
            // log but the listener would not be told.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            // A missing "message" key throws JSONException, so the listener gets null.
            try {
                // errorResponse is null when no body was received
                message = errorResponse != null ? errorResponse.getString("message") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (request.listener != null){
                request.listener.onFailure(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(thisJoinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (request.listener != null) {
            request.listener.onFailure(null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this,
                        this,
                        new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);
            // Stays 0 if status is absent or not numeric, which reports false.
            int status = 0;
            try {
                status = response.getInt("status");
            }catch (JSONException e){
                e.printStackTrace();
            }
            if (request.listener != null){
                // For {"status":1} this reports true; {"status":0}, {"status":2} or a reply with
                // no status field all report false.
                request.listener.onResult(status == 1);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(thisJoinPoint);
        }
    }

    static {
        // Fills the join points at class load, so makeJP never sees them unset.
        initJoinPoints();
    }
}
