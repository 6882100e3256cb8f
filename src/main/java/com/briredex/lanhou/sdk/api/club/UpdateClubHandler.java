/*
 * Handles the reply to a club update for UpdateClubApi. On success Gson maps the whole reply to a
 * ClubModel and passes it to onClubUpdated. If mapping fails, the exception is only printed and
 * onClubUpdated receives null. A failure reply gives onError its "message" field, or null. Each
 * callback reports a tracing join point to SDKAspect in a finally block, whether or not a listener
 * is set.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class UpdateClubHandler extends JsonHttpResponseHandler {
    final UpdateClubApi api;
    UpdateClubHandler(UpdateClubApi api) {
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
        // Placed after the null initializers so the static parts it builds are kept.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UpdateClubAPI.java", UpdateClubHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.UpdateClubAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 80);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.UpdateClubAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 95);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            try{
                // A null error body throws here, which the catch absorbs, leaving message null.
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
            ClubModel result = null;
            try {
                // The whole reply is mapped, so the top-level keys must match ClubModel;
                // ClubModelTypeToken supplies the target type.
                result = api.gson.fromJson(response.toString(), new ClubModelTypeToken(this).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A mapping failure does not go to onError, so the listener must treat a null club as
            // a reply that could not be read.
            if (api.listener != null) {
                api.listener.onClubUpdated(result);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
