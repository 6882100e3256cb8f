/*
 * Reports the outcome of setting an activity's result to the request's listener. A success calls
 * onSuccess with the reply's "message"; a failure calls onFailure with the error body's "message".
 * Either value is null when the field is missing or the body is null, and the listener is called
 * anyway. Each callback builds an AspectJ join point from its arguments and hands it to SDKAspect
 * in a finally block, logging successes through logJsonResult and failures through logOtherResult.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 设置活动结果服务API
 * */
class SetActivityResultHandler extends JsonHttpResponseHandler {

    final SetActivityResult request;

    SetActivityResultHandler(SetActivityResult request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // makeJP combines the static part made at class load with this call's arguments; creating
        // it before the try keeps it in scope for finally.
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            String message = null;
            try {
                // A missing "message" throws JSONException, which is caught so the success
                // callback still fires.
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (request.listener != null) {
                request.listener.onSuccess(message);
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
                // A null errorResponse causes a NullPointerException here, which the broad catch
                // absorbs.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (request.listener != null) {
                request.listener.onFailure(message);
            }
        }finally{
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    // AspectJ 连接点的静态信息，回调执行结束后交给 SDKAspect
    private static JoinPoint.StaticPart onSuccessJoinPoint = null;
    private static JoinPoint.StaticPart onFailureJoinPoint = null;

    static {
        // Runs once per class load, before any instance exists, so both static parts are set
        // before a callback can use them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetActivityResultAPI.java", SetActivityResultHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.SetActivityResultAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 39);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.SetActivityResultAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 54);
    }
}
