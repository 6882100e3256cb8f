/*
 * Turns a JSON array reply into a list of SportTypeModel, using the owning GetSportsTypeAPI's
 * Gson, and reports the list to that API's callback. Only the JSONArray overload of onSuccess is
 * overridden, so this path handles array bodies; HTTP failures go to onFailure. Both overrides
 * wrap their work in try/finally around a join point built from static descriptors. That way
 * SDKAspect logs each result even if the callback throws.
 */
package com.briredex.lanhou.sdk.api.common;

import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category json result parser
 */
class SportsTypeResponseHandler extends JsonHttpResponseHandler {
    /**
     * Built once in the static block; the failure descriptor lists a JSONObject error body, and
     * the success descriptor lists a JSONArray body.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("GetSportsTypeAPI.java",
                SportsTypeResponseHandler.class);
        successJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONArray", "statusCode:headers:response", "", "void"), 35);
        failureJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 54);
    }

    
    /**
     * Supplies both the Gson instance and the callback, read at response time.
     */
    final GetSportsTypeAPI api;

    SportsTypeResponseHandler(GetSportsTypeAPI _api) {
        super();
        api = _api;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this, this,
        new Object[] {
                org.aspectj.runtime.internal.Conversions.intObject(statusCode), headers, throwable,
                errorResponse
                } );
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            String message = null;
            try {

                // A null errorResponse or a body without message leaves message null, and
                // onFailure still runs.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (api.callback != null) {
                api.callback.onFailure(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this, this,
        new Object[] {
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),
                headers, response
                } );
        try {

            List<SportTypeModel> sportsTypeList = null;
            try {
                // The token subclass carries List<SportTypeModel> as its type argument, which a
                // plain List.class could not express to Gson.
                SportTypeListToken token = new SportTypeListToken(this);
                sportsTypeList = api.gson.fromJson(response.toString(),
                        token.getType());
                // A null result falls through to onFailure(null) below. Because onSuccess is
                // called inside this try, any exception it throws is also caught and then followed
                // by onFailure(null).
                if (sportsTypeList != null) {
                    if (api.callback != null) {
                        api.callback.onSuccess(sportsTypeList);
                        
                    }
                    // Returning here skips the failure call, and the finally block still logs the
                    // result.
                    return;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a Gson exception or a null list; no error text exists here, so null is
            // passed.
            if (api.callback != null) {
                api.callback.onFailure(null);
            }
            
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }

    }
}
