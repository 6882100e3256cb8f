/*
 * Turns the JSON reply for one page of join requests into a list of RequestJoinModel and routes it
 * to the listener of the owning RequestJoinClubDetailApi. The reply's own "page" value decides
 * between onFirstPageLoaded and onNextPageLoaded, and a later page also moves api.page forward by
 * one. A failure reply passes its "message" to onError, and any problem while reading a success
 * reply calls onError(null). Both callbacks report a tracing join point to SDKAspect in a finally
 * block.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class RequestJoinClubDetailHandler extends JsonHttpResponseHandler {
    final RequestJoinClubDetailApi api;
    RequestJoinClubDetailHandler(RequestJoinClubDetailApi api) {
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
        // Must follow the null field initializers above, since static code runs top to bottom.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RequestJoinClubDetailAPI.java", RequestJoinClubDetailHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.RequestJoinClubDetailAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 43);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.RequestJoinClubDetailAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 69);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            try{
                // errorResponse is null when the body was not JSON; the broad catch then leaves
                // message null for onError.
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
                int page = response.getInt("page");
                // getString also accepts a nested JSON array and returns its text, which Gson then
                // parses into the list.
                String data = response.getString("data");
                // The type token subclass keeps the generic List<RequestJoinModel> type, which
                // Gson needs to build typed elements.
                List<RequestJoinModel> modelList = api.gson.fromJson(data, new RequestJoinClubDetailTypeToken(this).getType());
                if (page == 1) {
                    if (api.listener != null)
                        api.listener.onFirstPageLoaded(modelList);
                } else {
                    // Adds one instead of copying the reply's page. Example: after refresh
                    // api.page is 1; a reply for page 2 makes it 2, and the next loadNextPage asks
                    // for 3.
                    api.page = api.page + 1;
                    if (api.listener != null)
                        api.listener.onNextPageLoaded(modelList);
                }
            }catch (Exception e){
                // A missing page or data key, data that Gson cannot parse, or a listener callback
                // that throws all end here, so the listener gets onError(null).
                e.printStackTrace();
                if (api.listener != null)
                    api.listener.onError(null);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
