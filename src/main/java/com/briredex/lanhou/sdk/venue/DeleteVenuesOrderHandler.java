/*
 * Handles the reply to the GET that DeleteVenuesOrderRequest sends. A failure's reason comes from
 * RestClient.getErrorMessage, applied to the throwable and the error body. A success's id and
 * message are read from the JSON body. The static descriptors built at class load are combined
 * with each call's arguments into the join point that the finally block hands over.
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

/**
 * Reports deletion results to the callback's onSuccess or onDeleteFailure and logs each call
 * through SDKAspect.
 */
class DeleteVenuesOrderHandler extends JsonHttpResponseHandler {
    final DeleteVenuesOrderRequest owner;
    DeleteVenuesOrderHandler(DeleteVenuesOrderRequest owner) {
        super();
        this.owner = owner;
    }
    /**
     * Set once when the class loads; each call only wraps them with its own arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        Factory factory = new Factory("DeleteVenuesOrderAPI.java", DeleteVenuesOrderHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.venue.DeleteVenuesOrderAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 27);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.venue.DeleteVenuesOrderAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 43);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = RestClient.getErrorMessage(throwable, errorResponse);
            if (owner.callback != null) {
                owner.callback.onDeleteFailure(message);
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

            // Defaults that reach the callback when the body lacks a field: id stays 0 and message
            // stays null.
            String message = null;
            long id=0;
            // The fields are read in order, so a missing id also leaves message unread. For
            // example, a body with only message yields onSuccess(0, null).
            try {
                id = response.getLong("id");
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called whether or not parsing succeeded.
            if (owner.callback != null) {
                owner.callback.onSuccess(id, message);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
