/*
 * Converts the JSON reply of a club search into a list of ClubModel and gives it to the listener
 * of SearchClubsApi. First and later pages go to the same onClubsLoaded callback; only the page
 * counter differs, moving forward by one when the reply's "page" is not 1. A failure reply gives
 * onError the server's "message", and any problem while reading a success reply gives
 * onError(null). SDKAspect logs a tracing join point for each callback in a finally block.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class SearchClubsHandler extends JsonHttpResponseHandler {
    final SearchClubsApi api;
    SearchClubsHandler(SearchClubsApi api) {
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
        // Runs after the null field initializers, which is why it sits below them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchClubsAPI.java", SearchClubsHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.SearchClubsAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 37);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.SearchClubsAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 60);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            try{
                // A null error body throws here, and the catch leaves message null.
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
                // The page comes from the reply, not from the request that was sent, so what the
                // server echoes drives the counter.
                int page = response.getInt("page");
                String data = response.getString("data");
                // Gson reads data as a JSON array of ClubModel; a missing key or malformed text
                // throws into the catch below.
                List<ClubModel> modelList = api.gson.fromJson(data, new SearchClubsTypeToken(this).getType());
                // Example: api.page is 1 and loadNextPage asks for 2; the reply says 2, so
                // api.page becomes 2. A reply for page 1 leaves it at 1.
                if(page != 1){
                    api.page = api.page + 1;
                }
                if(api.listener != null) {
                    api.listener.onClubsLoaded(modelList);
                }
            }catch (Exception e){
                // If onClubsLoaded itself throws, control lands here too, so the listener sees
                // onError(null) after onClubsLoaded, and api.page has already moved.
                e.printStackTrace();
                if(api.listener != null) {
                    api.listener.onError(null);
                }
            }


        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
