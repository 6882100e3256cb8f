/*
 * Reports the outcome of a request to join a club to the callback of the ClubJoinRequester that
 * created this handler. On failure it reads "message" from the error body and calls onError. On
 * success it reads "message" from the reply and calls onSuccess. In both cases the message is null
 * when the key or the body is missing. Each callback logs its tracing join point through SDKAspect
 * in a finally block, even if the callback throws.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class RequestJoinClubHandler extends JsonHttpResponseHandler {

    /**
     * Read when the reply arrives, so its callback may be set or replaced while the request is in
     * flight.
     */
    final ClubJoinRequester api;
    RequestJoinClubHandler(ClubJoinRequester api) {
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
        // Kept below the null initializers so the static parts it builds are not reset to null.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RequestJoinClubAPI.java", RequestJoinClubHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.RequestJoinClubAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 36);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.RequestJoinClubAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 51);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The join point records this handler as both this and target, plus the boxed status code
        // and the other arguments, matching the failure signature built in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            try{
                // A null errorResponse raises a NullPointerException, which this Exception catch
                // absorbs, so onError gets null.
                message = errorResponse.getString("message");
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // With no callback set the result is dropped, but the finally block still logs the
            // trace.
            if (api.callback != null) {
                api.callback.onError(message);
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

            String message = null;
            try{
                // A missing "message" does not turn this into an error. onSuccess is still
                // called, with null.
                message = response.getString("message");
            }catch(Exception ex){
                ex.printStackTrace();
            }

            if (api.callback != null) {
                api.callback.onSuccess(message);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
