/*
 * Reports the result of renaming an activity album to the request's listener. A success calls
 * onUpdated with the reply's "id" and "message"; a failure calls onUpdateFailed with a message or
 * null. Partial replies still produce onUpdated, with zero or null in place of the missing fields.
 * The two JSON callbacks log an AspectJ join point through SDKAspect in finally; the text-body
 * failure path does not.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新活动相册服务API
 * */
class UpdateActivesAlbumHandler extends JsonHttpResponseHandler {

    final UpdateActivesAlbumRequest request;

    UpdateActivesAlbumHandler(UpdateActivesAlbumRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            // These are the defaults used when fields are missing: id stays 0 and message stays
            // null.
            long id = 0;
            String message = null;
            try {
                // Reads stop at the first missing field. Without "id", message is never read, so
                // the listener gets (0, null) even if "message" exists.
                id = response.getLong("id");
                message = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (request.listener != null) {
                // Passes the reply's "message" as the second argument, which the listener
                // interface declares as name.
                request.listener.onUpdated(id, message);
            }

        }finally{
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            String message = null;
            try {
                // A null errorResponse throws NullPointerException here; the broad catch leaves
                // message null.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (request.listener != null) {
                request.listener.onUpdateFailed(message);
            }
        }finally{
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * No join point or SDKAspect logging happens on this path, and the base onFailure is not
     * called.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (request.listener != null) {
            request.listener.onUpdateFailed(null);
        }
    }

    // AspectJ 连接点的静态信息，回调执行结束后交给 SDKAspect
    private static JoinPoint.StaticPart onSuccessJoinPoint = null;
    private static JoinPoint.StaticPart onFailureJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The static parts are created once at class load and shared by every instance.
        Factory factory = new Factory("UpdateActivesAlbumAPI.java", UpdateActivesAlbumHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.UpdateActivesAlbumAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 32);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.UpdateActivesAlbumAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 47);
    }
}
