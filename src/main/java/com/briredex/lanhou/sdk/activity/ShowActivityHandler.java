/*
 * Loads one activity's details for ShowActivityRequest. The JSON reply is turned back into text
 * and parsed by the request's Gson into an ActivityDetailModel, which goes to onDetailLoaded.
 * Parse errors and HTTP failures go to onLoadFailed, with text from RestClient.getErrorMessage.
 * Both callbacks wrap their work in try/finally so SDKAspect logs the AspectJ join point on every
 * exit, including the early return.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.trace.SDKAspect;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityDetailModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 获取活动明细服务API
 * */
class ShowActivityHandler extends JsonHttpResponseHandler {

    final ShowActivityRequest request;

    ShowActivityHandler(ShowActivityRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            // If parsing fails, the listener gets onLoadFailed and onDetailLoaded is not called.
            ActivityDetailModel model = null;
            try {
                // The JSONObject is serialized with toString and parsed again by Gson; the
                // TypeToken subclass supplies ActivityDetailModel as the target type.
                model = request.gson.fromJson(response.toString(), new ActivityDetailTypeToken(this).getType());
            } catch (Exception e) {
                e.printStackTrace();
                if (request.listener != null) {
                    // getErrorMessage receives the parse exception and the response body, not an
                    // HTTP error.
                    request.listener.onLoadFailed(RestClient.getErrorMessage(e, response));
                }
                // The return still runs the finally block, so a failed parse is logged through
                // logJsonResult just like a successful one.
                return;
            }

            if (request.listener != null) {
                // This call sits outside the inner try, so an exception from onDetailLoaded leaves
                // onSuccess after finally has logged it.
                request.listener.onDetailLoaded(model);
            }

        }finally{
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try{
            super.onFailure(statusCode, headers, throwable, errorResponse);

            // Computed before the listener null check, so it runs even when no listener will
            // receive it.
            String error = RestClient.getErrorMessage(throwable, errorResponse);
            if(request.listener != null){
                request.listener.onLoadFailed(error);
            }
        }finally{
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    // AspectJ 连接点的静态信息，回调执行结束后交给 SDKAspect
    private static JoinPoint.StaticPart onSuccessJoinPoint = null;
    private static JoinPoint.StaticPart onFailureJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The static parts built here are shared by every instance and exist before any callback
        // runs.
        Factory factory = new Factory("ShowActivityAPI.java", ShowActivityHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.ShowActivityAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 35);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.ShowActivityAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 49);
    }
}
