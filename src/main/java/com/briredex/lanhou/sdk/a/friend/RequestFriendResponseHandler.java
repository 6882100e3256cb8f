/*
 * Reports the outcome of a friend request to RequestFriendCallback. A JSON object success is
 * mapped whole onto RequestFriendModel by the request's Gson, using the type from
 * RequestFriendTypeToken. The JSON success and JSON failure callbacks wrap their work with join
 * points made once at class load and hand them to SDKAspect in a finally block. The non-JSON
 * failure path just reports a null message.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.sdk.model.friend.RequestFriendModel;
import com.briredex.lanhou.trace.SDKAspect;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.json.JSONObject;

class RequestFriendResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    /**
     * Holds the listener and the Gson instance; the listener is null-checked in each callback.
     */
    final RequestFriendRequest request;

    RequestFriendResponseHandler(RequestFriendRequest request) {
        this.request = request;
    }

    /**
     * Shared by all instances; makeJP combines it with the arguments of each call.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;

    private static JoinPoint.StaticPart failureJoinPoint = null;

    /**
     * Creates the static join points for onSuccess and onFailure.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory =
                new org.aspectj.runtime.reflect.Factory("RequestFriendAPI.java",
                        RequestFriendResponseHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onSuccess", "com.briredex.lanhou.sdk.api.friend.RequestFriendAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response",
                "", "void"), 34);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onFailure", "com.briredex.lanhou.sdk.api.friend.RequestFriendAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 42);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Arguments are recorded in callback order, with statusCode boxed.
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this,
                        this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message = null;
            // Catching Exception covers both a null errorResponse and a missing key, so either
            // case leaves message null.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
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
            // Serialises the body back to text so Gson can map it; a body Gson cannot map throws,
            // which skips the listener while the finally block still logs.
            RequestFriendModel friendModel =
                    request.gson.fromJson(response.toString(),
                            new RequestFriendTypeToken(this).getType());
            if (request.listener != null){
                request.listener.onSuccess(friendModel);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(thisJoinPoint);
        }
    }

    static {
        // Builds the static join points once, as the class loads, so both JSON callbacks can rely
        // on them.
        initJoinPoints();
    }
}
