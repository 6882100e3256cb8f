/*
 * Turns one page of the venue list into VenueModel lists for GetVenuesRequest's callback, and
 * advances the request's page counter. On success the body's page and data fields are read, and
 * data is mapped with the owner's Gson through GetVenuesListType. Page 1 goes to onRefresh, while
 * any other page increments owner.page and goes to onLoadMore. On failure the body's message
 * field, or null, goes to onFailure, and both methods hand their join point to SDKAspect in a
 * finally block.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class GetVenuesHandler extends JsonHttpResponseHandler {
    final GetVenuesRequest owner;
    GetVenuesHandler(GetVenuesRequest owner) {
        super();
        this.owner = owner;
    }
    /**
     * Set once at class load and wrapped with each call's arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetVenuesAPI.java", GetVenuesHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.venue.GetVenuesAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 34);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.venue.GetVenuesAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 61);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;

            // If errorResponse is null or has no message field, the exception is printed and
            // onFailure gets null.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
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
            try {
                // A missing page or data field, or data that Gson cannot map, sends
                // onFailure(null) and leaves owner.page unchanged.
                int page = response.getInt("page");
                String data = response.getString("data");
                List<VenueModel> dataModel = owner.gson.fromJson(data, new GetVenuesListType(this).getType());

                if (page == 1) {
                    if (owner.callback != null) {
                        owner.callback.onRefresh(dataModel);
                    }
                } else {
                    // Incremented before the callback, so a loadNextPage made from inside
                    // onLoadMore asks for the following page. For example, page 3 arriving with
                    // owner.page at 2 sets it to 3.
                    owner.page++;
                    if (owner.callback != null) {
                        owner.callback.onLoadMore(dataModel);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (owner.callback != null) {
                    owner.callback.onFailure(null);
                }
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
