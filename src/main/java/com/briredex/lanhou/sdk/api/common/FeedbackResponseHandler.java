/*
 * Parses the server's JSON reply to a feedback submission and hands its message field to the
 * owning FeedbackAPI's callback. The API object builds one handler per request and passes itself
 * in, and the HTTP client then calls onSuccess or onFailure. Each override first builds an AspectJ
 * join point from a static descriptor prepared once when the class loads. It then runs its body in
 * try/finally, so the join point reaches SDKAspect even when the callback throws.
 */
package com.briredex.lanhou.sdk.api.common;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

/**
 * @category json result parser
 */
class FeedbackResponseHandler extends JsonHttpResponseHandler {
    /**
     * Static descriptors for the two overrides, set once by initPointcuts from the static block
     * and shared by every handler instance.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FeedbackAPI.java",
                FeedbackResponseHandler.class);
        successJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.common.FeedbackAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 30);
        failureJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.common.FeedbackAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 44);
    }

    final FeedbackAPI feedbackAPI;

    FeedbackResponseHandler(FeedbackAPI _feedbackAPI) {
        super();
        feedbackAPI = _feedbackAPI;
    }
    
    /**
     * On failure, the message field of the error body goes to callback.onFailure; when no message
     * can be read, null is passed instead.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this, this,
        new Object[]{
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),headers,throwable,errorResponse
        } );
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            // A null errorResponse throws NullPointerException and a body without message throws
            // JSONException; both are caught here, so message stays null and the callback is still
            // reached.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The callback is read when the reply arrives, so one set after submit but before the
            // response is still used; with none set, only logging happens.
            if (feedbackAPI.callback != null) {
                feedbackAPI.callback.onFailure(message);
            }
        } finally {
            // Runs after the callback or after any exception it throws, so every failure reply is
            // passed to logOtherResult.
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
      }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this, this,
        new Object[]{
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),headers,response
        } );
        try {
            String message = null;
            try {
                // Same rule as the failure path: a missing message key leaves null, which is still
                // passed to onSuccess.
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (feedbackAPI.callback != null) {
                feedbackAPI.callback.onSuccess(message);
            }
        } finally {
            // Success replies are logged through logJsonResult rather than logOtherResult.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
     }
}
