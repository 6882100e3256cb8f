/*
 * Turns the reply to a join request into one listener call: onSuccess with the reply's "message"
 * text, or onFailure with the error body's "message". A missing message never stops the call; the
 * listener gets null instead. Each method builds a join point for its arguments, and SDKAspect
 * logs it in a finally block, so logging runs even if the listener throws.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class RequestJoinResponseHandler extends JsonHttpResponseHandler {

    final RequestJoinActivity owner;

    RequestJoinResponseHandler(RequestJoinActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);
            // Stays null if the reply has no "message" key; onSuccess is still called.
            String message=null;
            try {
				message=response.getString("message");
			} catch (Exception e) {
                e.printStackTrace();
            }
			// Outside the inner try, so an exception from onSuccess is not caught here; it
			// propagates after the finally block logs.
			if (owner.listener!=null) {
				owner.listener.onSuccess(message);
			}
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failurePointcut, this, this, new Object[]{Conversions.intObject(statusCode), header, throwable, errorResponse});
        try {
            super.onFailure(statusCode, header, throwable, errorResponse);
            String errorMessage=null;
            try {
				// If errorResponse is null, the NullPointerException is caught and onFailure gets
				// null.
				errorMessage=errorResponse.getString("message");
			} catch (Exception e) {
                e.printStackTrace();
            }
			if (owner.listener!=null) {
				owner.listener.onFailure(errorMessage);
			}
        } finally {
            // Failure is logged with logOtherResult, and success with logJsonResult.
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * Must stay above the static block; a later "= null" would reset what initPointcuts assigns.
     */
    private static JoinPoint.StaticPart successPointcut = null;
    private static JoinPoint.StaticPart failurePointcut = null;
    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("RequestJoinActivityAPI.java", RequestJoinResponseHandler.class);
        successPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.RequestJoinActivityAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 36);
        failurePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.RequestJoinActivityAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 51);
    }
}
