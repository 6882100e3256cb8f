/*
 * Turns the reply to the accept call into AgreeFriendCallback calls, reading the listener from the
 * request the handler was built with. Static join points are made once when the class loads. The
 * JSON success and JSON failure callbacks each wrap one of them with this call's arguments and
 * hand it to SDKAspect in a finally block, so logging happens even when the listener throws. The
 * non-JSON failure path skips logging and reports a null message.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.trace.SDKAspect;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.json.JSONException;
import org.json.JSONObject;

class AgreeFriendResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    /**
     * Its listener may be null, and each callback checks that before using it.
     */
    final AgreeFriendRequest request;

    AgreeFriendResponseHandler(AgreeFriendRequest request) {
        this.request = request;
    }

    /**
     * Null until the static initializer runs initJoinPoints; makeJP in the callbacks depends on it
     * being set first.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;

    private static JoinPoint.StaticPart failureJoinPoint = null;

    /**
     * Creates the static join points for onSuccess and onFailure.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory =
                new org.aspectj.runtime.reflect.Factory("AgreeFriendRequestAPI.java",
                        AgreeFriendResponseHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onSuccess", "com.briredex.lanhou.sdk.api.friend.AgreeFriendRequestAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response",
                "", "void"), 29);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onFailure", "com.briredex.lanhou.sdk.api.friend.AgreeFriendRequestAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 37);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Boxes statusCode so the join point records the four callback arguments in order.
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this,
                        this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message = null;
            // A body without a "message" key throws JSONException and leaves message null, so the
            // listener is still told of the failure.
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
        // The reply body is not inspected; any JSON object success reply counts as acceptance.
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this,
                        this,
                        new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            if (request.listener != null){
                request.listener.onSuccess();
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(thisJoinPoint);
        }
    }

    static {
        // Runs at class load, before any instance can receive a callback.
        initJoinPoints();
    }
}
