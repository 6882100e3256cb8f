/*
 * Handles the reply to a club detail request for ShowClubApi. On success Gson maps the entire JSON
 * reply, not a nested field, to a ClubDetailModel and gives it to onClubLoaded. If mapping fails,
 * onError is called with a message built by RestClient.getErrorMessage, and the method returns
 * early. A failure reply also takes its message from RestClient.getErrorMessage, using the
 * throwable and the error body. SDKAspect logs a tracing join point in a finally block on every
 * path.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class ShowClubHandler extends JsonHttpResponseHandler {
    final ShowClubApi api;
    ShowClubHandler(ShowClubApi api) {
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
        // Must stay below the null field initializers, which run first in source order.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShowClubAPI.java", ShowClubHandler.class);
        successJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.ShowClubAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 34);
        failureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.ShowClubAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 48);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The message comes from RestClient.getErrorMessage, which gets the throwable as well
            // as the error body.
            String message = RestClient.getErrorMessage(throwable, errorResponse);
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
            ClubDetailModel result = null;
            try{
                // Parses response.toString(), so the top-level keys of the reply must line up with
                // the fields of ClubDetailModel.
                result =  api.gson.fromJson(response.toString(), new ShowClubTypeToken(this).getType());
            }catch(Exception ex){
                ex.printStackTrace();
                if (api.listener != null) {
                    api.listener.onError(RestClient.getErrorMessage(ex, response));
                }
                // The early return still runs the finally block, so the trace is logged on this
                // path too.
                return;
            }

            if(api.listener != null) {
                // When parsing fails, onError is called instead and onClubLoaded is not reached.
                api.listener.onClubLoaded(result);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

}
