/*
 * Turns the JSON reply to an avatar upload into calls on the owning UploadAvatarApi's callback. On
 * failure the body's message field goes to onError; on success the uid, headimage and
 * headimage_thumbnail_1 fields go to onSuccess. Each method first builds a join point from a
 * static descriptor and its own arguments, then does its work in try/finally, so SDKAspect
 * receives the join point however the body exits. The callback is read from the owner when the
 * reply arrives, so it can still be set or replaced after the request starts.
 */
package com.briredex.lanhou.sdk.user;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class AvatarUploadHandler extends JsonHttpResponseHandler {
    final UploadAvatarApi owner;
    AvatarUploadHandler(UploadAvatarApi owner) {
        super();
        this.owner = owner;
    }
    /**
     * Built once in the static block and reused by every call; each handler method only wraps them
     * with its live arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UploadAvatarAPI.java", AvatarUploadHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.user.UploadAvatarAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 43);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.user.UploadAvatarAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 64);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The status code is boxed so that all four arguments fit in the Object array that
        // SDKAspect receives in the finally block.
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;

            // If errorResponse is null or has no message field, the exception is printed and
            // onError receives null.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (owner.callback != null) {
                owner.callback.onError(message);
            }
        } finally {
            // Runs even when the callback throws.
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);
            // All three fields are read before the callback runs; if any is missing, the caller
            // gets onError(null). If the callback's onSuccess throws, that is caught here too
            // and onError(null) follows.
            try {
                long uid = response.getLong("uid");
                String headimage = response.getString("headimage");
                String headimage_thumbnail_1 = response.getString("headimage_thumbnail_1");

                if (owner.callback != null) {
                    owner.callback.onSuccess(uid, headimage, headimage_thumbnail_1);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (owner.callback != null) {
                    owner.callback.onError(null);
                }
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
