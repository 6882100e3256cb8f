/*
 * Turns the server's answer to an accept or reject request into a listener call. A success calls
 * onStatusSet with the reply's uid, status and message. Reading all three fields and calling the
 * listener share one try, so a missing field, or an exception thrown by onStatusSet itself, ends
 * in onError(null). On an HTTP failure, onError gets the error body's "message", or null. Both
 * callbacks hand an AspectJ join point to SDKAspect in finally.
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
 * 批准或拒绝用户申请参加活动服务API
 * */
class SetRequestJoinStatusHandler extends JsonHttpResponseHandler {

    final SetRequestJoinStatusRequest request;

    SetRequestJoinStatusHandler(SetRequestJoinStatusRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            // All three reads must succeed. If "status" is missing, for example, uid has already
            // been read, but nothing reaches onStatusSet and the listener gets onError(null)
            // instead.
            try {
                long uid = response.getLong("uid");
                int status = response.getInt("status");
                String message = response.getString("message");

                if (request.listener != null) {
                    request.listener.onStatusSet(uid, status, message);
                }
            } catch (Exception e) {
                // This catch also receives exceptions thrown by onStatusSet, so a listener can get
                // onStatusSet and then onError(null) for the same reply.
                e.printStackTrace();
                if (request.listener != null) {
                    request.listener.onError(null);
                }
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

            String error = null;
            try {
                // If errorResponse is null, the catch absorbs the NullPointerException and error
                // stays null.
                error = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(request.listener != null){
                request.listener.onError(error);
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
        // Built once when the class loads; every instance shares the two static parts.
        Factory factory = new Factory("SetRequestJoinActivityStatusAPI.java", SetRequestJoinStatusHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.SetRequestJoinActivityStatusAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 34);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.SetRequestJoinActivityStatusAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 52);
    }
}
