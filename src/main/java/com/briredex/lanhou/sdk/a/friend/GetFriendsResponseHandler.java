/*
 * Turns the friend-list reply into GetFriendsCallback calls. The success path expects a top-level
 * JSON array, re-serialises it and lets the request's Gson build a List<FriendModel> using the
 * type from GetFriendsTypeToken. The JSON callbacks are wrapped in join points made once at class
 * load and passed to SDKAspect in a finally block. The non-JSON failure path only notifies the
 * listener.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.briredex.lanhou.trace.SDKAspect;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetFriendsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    /**
     * Source of both the listener and the Gson instance used in onSuccess.
     */
    final GetFriendsRequest request;

    GetFriendsResponseHandler(GetFriendsRequest request) {
        this.request = request;
    }

    /**
     * Null until initJoinPoints runs; its signature lists a JSONArray response to match the
     * overridden onSuccess.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;

    private static JoinPoint.StaticPart failureJoinPoint = null;

    /**
     * Creates the static join points for onSuccess and onFailure.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory =
                new org.aspectj.runtime.reflect.Factory("GetFriendsAPI.java",
                        GetFriendsResponseHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onSuccess", "com.briredex.lanhou.sdk.api.friend.GetFriendsAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONArray", "statusCode:headers:response",
                "", "void"), 31);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onFailure", "com.briredex.lanhou.sdk.api.friend.GetFriendsAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 39);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this,
                        this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message = null;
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
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Only a top-level array body arrives here; an object body goes to the JSONObject
        // overload, which this class does not override and which never reaches the listener.
        JoinPoint thisJoinPoint =
                org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this,
                        this,
                        new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            // Converts the array back to text for Gson. An empty array [] yields an empty list,
            // and a Gson parse error propagates out once the finally block has logged.
            List<FriendModel> friends = request.gson.fromJson(
                    response.toString(),
                    new GetFriendsTypeToken(this).getType());
            if (request.listener != null){
                request.listener.onSuccess(friends);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(thisJoinPoint);
        }
    }

    static {
        // Runs once when the class loads.
        initJoinPoints();
    }
}
