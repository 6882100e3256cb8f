/*
 * Receives the JSON reply to a club member invitation and hands the outcome to the callback of the
 * InviteMemberRequest that created this handler. Each callback first builds a tracing join point.
 * It then pulls "message", and on success also "status_code", out of the body and notifies
 * api.callback if one is set. In a finally block it reports the join point to SDKAspect, so the
 * trace is logged even if the callback throws. The two static join point descriptions are built
 * once, when the class loads.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

class ClubInvitationMemberHandler extends JsonHttpResponseHandler {
    /**
     * The callback field is read only when the reply arrives, so a callback set on the request
     * after it was sent is still used.
     */
    final InviteMemberRequest api;
    ClubInvitationMemberHandler(InviteMemberRequest api) {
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
        // Static initializers run in source order, so this call must stay below the "= null" field
        // initializers or they would wipe out the values it sets.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ClubInvitationMemberAPI.java", ClubInvitationMemberHandler.class);
        // Each static part describes a method-execution of onSuccess or onFailure, with its
        // parameter types and names, so SDKAspect can match the arguments packed by makeJP.
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.ClubInvitationMemberAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 35);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.ClubInvitationMemberAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 50);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The status code is boxed with Conversions.intObject because the join point carries its
        // arguments as an Object array, in the same order as the failure signature.
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message = null;
            try {
                // A null errorResponse, when the body was not JSON, throws here; the broad
                // Exception catch leaves message null, so onInviteError can receive null.
                message = errorResponse.getString("message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (api.callback != null) {
                api.callback.onInviteError(message);
            }

        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            String status_code = null;
            String message = null;

            try{
                // Both lookups share one try block, so a missing status_code also leaves message
                // unread, while a missing message alone keeps the parsed status_code.
                status_code = response.getString("status_code");
                message = response.getString("message");
            }catch(JSONException ex){
                ex.printStackTrace();
            }

            if (api.callback != null) {
                // onSuccess is called even when parsing failed, so callers must accept null
                // arguments.
                api.callback.onSuccess(message, status_code);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
