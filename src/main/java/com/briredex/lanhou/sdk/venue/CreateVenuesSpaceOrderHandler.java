/*
 * Delivers the reply to a CreateVenuesSpaceOrderRequest to its callback. A failure becomes
 * onFailure with a reason from RestClient.getErrorMessage, and a success becomes onSuccess with
 * the order_no and message fields. Each method builds a join point from a static descriptor and
 * hands it to SDKAspect in a finally block, so this happens even when the callback throws.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class CreateVenuesSpaceOrderHandler extends JsonHttpResponseHandler {
    final CreateVenuesSpaceOrderRequest owner;
    CreateVenuesSpaceOrderHandler(CreateVenuesSpaceOrderRequest owner) {
        super();
        this.owner = owner;
    }
    /**
     * Set once in the static initializer; the methods below only combine them with each call's
     * arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CreateVenuesSpaceOrderAPI.java", CreateVenuesSpaceOrderHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.venue.CreateVenuesSpaceOrderAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 47);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.venue.CreateVenuesSpaceOrderAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 64);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The reason is derived from both the throwable and the error body rather than from
            // the body's message field alone.
            String message = RestClient.getErrorMessage(throwable, errorResponse);
            if (owner.callback != null) {
                owner.callback.onFailure(message);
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
            // Both fields must be present. If either is missing, or if the callback's onSuccess
            // throws, the catch sends onFailure(null), so a caller can see onSuccess followed by
            // onFailure.
            try {
                String orderNo = response.getString("order_no");
                String message = response.getString("message");

                if (owner.callback != null) {
                    owner.callback.onSuccess(orderNo, message);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (owner.callback != null) {
                    // A null reason here stands for a success reply that could not be read.
                    owner.callback.onFailure(null);
                }
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
