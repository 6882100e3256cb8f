/*
 * Converts the reply to a delete call into DeleteFriendCallback events. A success reply must carry
 * both fuid and message; if either is missing, the listener gets onFailure(null) instead, so an
 * HTTP success can still surface as a failure. The JSON success and JSON failure callbacks each
 * build a join point from static parts made at class load and pass it to SDKAspect in a finally
 * block. The non-JSON failure callback does neither.
 */
package com.briredex.lanhou.sdk.a.friend;

import com.briredex.lanhou.trace.SDKAspect;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteFriendResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    /**
     * Supplies the listener, which is looked up afresh on each callback and skipped when null.
     */
    final DeleteFriendRequest request;

    DeleteFriendResponseHandler(DeleteFriendRequest request) {
        this.request = request;
    }

    private static JoinPoint.StaticPart successJoinPoint = null;

    private static JoinPoint.StaticPart failureJoinPoint = null;

    /**
     * Creates the static join points for onSuccess and onFailure.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory =
                new org.aspectj.runtime.reflect.Factory("DeleteFriendAPI.java",
                        DeleteFriendResponseHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onSuccess", "com.briredex.lanhou.sdk.api.friend.DeleteFriendAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response",
                "", "void"), 29);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onFailure", "com.briredex.lanhou.sdk.api.friend.DeleteFriendAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 46);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Packs statusCode, boxed, with headers, throwable and body as the join point's arguments.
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
        // A non-JSON failure body is ignored, and the listener gets a null message.
        if (request.listener != null){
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
            // Both reads sit in one try, so a partial reply never reaches onSuccess.
            try {
                // getLong accepts a numeric fuid; for example, {"fuid":42,"message":"ok"} yields
                // onSuccess(42, "ok").
                long fuid = response.getLong("fuid");
                String message = response.getString("message");
                if (request.listener != null){
                    request.listener.onSuccess(fuid, message);
                }
            } catch (JSONException e){
                // Reports the malformed success as a failure with no message, so the caller still
                // gets one callback.
                e.printStackTrace();
                if (request.listener != null){
                    request.listener.onFailure(null);
                }
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(thisJoinPoint);
        }
    }

    static {
        // Must run before any callback, because makeJP reads the static parts.
        initJoinPoints();
    }
}
