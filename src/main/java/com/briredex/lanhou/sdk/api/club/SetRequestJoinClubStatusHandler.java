/*
 * Reports the server's answer to a join request status change to the listener of
 * SetRequestJoinClubStatusApi. A success reply must carry uid, status and message, which go to
 * onStatusSet. If any of these is missing or mistyped, or the listener throws, onError(null) is
 * called instead. A failure reply passes its "message" to onError, or null when there is none.
 * Each callback hands a tracing join point to SDKAspect in a finally block.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class SetRequestJoinClubStatusHandler extends JsonHttpResponseHandler {
    final SetRequestJoinClubStatusApi api;
    SetRequestJoinClubStatusHandler(SetRequestJoinClubStatusApi api) {
        super();
        this.api = api;
    }

    ////////////////////////////////////////////////////////////////////
    //
    // AOP
    //
    ////////////////////////////////////////////////////////////////////
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        // Placed after the null initializers so its assignments are the ones that remain.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetRequestJoinClubStatusAPI.java", SetRequestJoinClubStatusHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.SetRequestJoinClubStatusAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 34);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.SetRequestJoinClubStatusAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 52);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            try{
                // A null errorResponse throws here, and the broad catch leaves message null.
                message = errorResponse.getString("message");
            }catch(Exception ex){
                ex.printStackTrace();
            }

            if (api.listener != null) {
                api.listener.onError(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            try {
                // All three reads share one try block, so a single missing key skips onStatusSet
                // entirely; org.json getLong and getInt also accept numeric strings.
                long uid = response.getLong("uid");
                int status = response.getInt("status");
                String message = response.getString("message");

                if (api.listener != null) {
                    // uid and status come from the reply, not from the fields or the approve or
                    // reject call that sent the request.
                    api.listener.onStatusSet(uid, status, message);
                }
            }catch (Exception e){
                // Also reached when onStatusSet itself throws, so a listener can receive
                // onStatusSet followed by onError(null).
                e.printStackTrace();
                if (api.listener != null) {
                    api.listener.onError(null);
                }
            }

        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
