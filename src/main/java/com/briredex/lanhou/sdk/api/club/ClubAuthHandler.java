/*
 * Turns the JSON reply to a club authorization request into calls on the requester's callback.
 * Each callback path is wrapped in a join point that is handed to SDKAspect for logging. The
 * static descriptors are built once when the class loads, and each response builds a fresh join
 * point from them and its own arguments. Logging runs in finally, so it happens even when the
 * callback throws.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class ClubAuthHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    /**
     * Supplies the callback, which is read when the reply arrives, so a callback set after send()
     * but before the reply still receives it.
     */
    final ClubAuthRequester owner;

    static {
        initStaticParts();
    }

    ClubAuthHandler(ClubAuthRequester requestClubAuthAPI) {
        this.owner = requestClubAuthAPI;
    }

    /**
     * Describes the onSuccess and onFailure signatures once; makeJP reuses these descriptors on
     * every call.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("RequestClubAuthAPI.java", ClubAuthHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.RequestClubAuthAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 36);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.RequestClubAuthAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 51);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message;
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // A null error body falls back to RestClient's network or unknown-error text.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                message = RestClient.getErrorMessage(throwable, errorResponse);
            }
            // With no callback set, the result is dropped, but the finally block still logs it.
            if (owner.callback != null) {
                owner.callback.onError(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            String message;
            super.onSuccess(statusCode, headers, response);
            // A missing "message" key or a null response body gives onSuccess a null message
            // rather than an error.
            try {
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                message = null;
            }
            if (owner.callback != null) {
                owner.callback.onSuccess(message);
            }
        } finally {
            // Success paths use logJsonResult and failure paths use logOtherResult.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
