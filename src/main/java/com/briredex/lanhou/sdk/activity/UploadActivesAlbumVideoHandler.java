/*
 * Passes the server's tally for a video upload to the request's listener. A success calls
 * onUploaded with the "successed" and "failed" counts and the "message"; a failure calls
 * onUploadFailed with the error body's "message", or null. Missing reply fields do not stop the
 * callback; they arrive as 0 or null. The two JSON callbacks log an AspectJ join point through
 * SDKAspect in finally; the text-body failure path reports null without one.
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
 * 批量传活动现场视频服务API
 * */
class UploadActivesAlbumVideoHandler extends JsonHttpResponseHandler {

    final UploadActivesAlbumVideoRequest request;

    UploadActivesAlbumVideoHandler(UploadActivesAlbumVideoRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            // These defaults are kept for any field the reply lacks.
            int successed = 0;
            int failed = 0;
            String message = null;
            try {
                // Reads stop at the first missing key. A reply with "successed":2 but no "failed"
                // gives onUploaded(2, 0, null), because message is never reached.
                successed = response.getInt("successed");
                failed = response.getInt("failed");
                message = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Called after a parse error too, so zero counts may stand for absent fields rather
            // than a real tally.
            if(request.listener != null){
                request.listener.onUploaded(successed, failed, message);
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
                request.listener.onUploadFailed(message);
            }
        }finally{
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // This path builds no join point, but it lets the base class handle the failure before the
        // listener is told.
        super.onFailure(statusCode, headers, responseString, throwable);

        // A non-JSON error body carries no "message", so message is null.
        if (request.listener != null) {
            request.listener.onUploadFailed(null);
        }
    }

    // AspectJ 连接点的静态信息，回调执行结束后交给 SDKAspect
    private static JoinPoint.StaticPart onSuccessJoinPoint = null;
    private static JoinPoint.StaticPart onFailureJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Runs once when the class loads, so both static parts exist before any callback and are
        // shared by every instance.
        Factory factory = new Factory("UploadActivesAlbumVideoAPI.java", UploadActivesAlbumVideoHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.UploadActivesAlbumVideoAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 45);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.UploadActivesAlbumVideoAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 62);
    }
}
