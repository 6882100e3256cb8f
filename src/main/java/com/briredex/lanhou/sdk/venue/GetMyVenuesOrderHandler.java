/*
 * Turns one page of the user's venue orders into VenueSpaceOrderModel lists for
 * GetMyVenuesOrderRequest's callback, and advances the request's page counter. On success the
 * body's data field is read as text and mapped with the owner's Gson, and each order's orderinfo
 * is mapped again into orderinfoList. The body's page field picks the callback: page 1 goes to
 * onRefresh, and any other page increments owner.page and goes to onLoadMore. Each method hands
 * its join point to SDKAspect in a finally block.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

class GetMyVenuesOrderHandler extends JsonHttpResponseHandler {
    final GetMyVenuesOrderRequest owner;
    GetMyVenuesOrderHandler(GetMyVenuesOrderRequest owner) {
        super();
        this.owner = owner;
    }
    /**
     * Static descriptors set once at class load; each call wraps them with its own arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetMyVenuesOrderAPI.java", GetMyVenuesOrderHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.venue.GetMyVenuesOrderAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 39);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.venue.GetMyVenuesOrderAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 72);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;

            // A null or message-less errorResponse is caught here and leaves message null, so
            // onFailure(null) follows.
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
                int page = response.getInt("page");
                String data = response.getString("data");
                // Gson maps the text through the TypeToken subclass for
                // List<VenueSpaceOrderModel>, which keeps the element type.
                List<VenueSpaceOrderModel> dataModel = owner.gson.fromJson(data, new GetMyVenuesOrderListType(this).getType());


                if(dataModel!=null){
                    for (VenueSpaceOrderModel vod : dataModel) {
                        // One unreadable orderinfo aborts the whole page: the catch below sends
                        // onFailure(null), and neither list callback runs.
                        JSONArray orderInfoArray = new JSONArray(vod.orderinfo);
                        vod.orderinfoList = owner.gson.fromJson(orderInfoArray.toString(), new GetMyVenuesOrderInfoListType(this).getType());
                    }
                }

                if (page == 1) {
                    if (owner.callback != null) {
                        owner.callback.onRefresh(dataModel);
                    }
                } else {
                    // The counter moves by one per loaded page, not to the returned page number.
                    // For example, with owner.page at 1, loadNextPage asks for 2, and a reply with
                    // page 2 sets owner.page to 2.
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
