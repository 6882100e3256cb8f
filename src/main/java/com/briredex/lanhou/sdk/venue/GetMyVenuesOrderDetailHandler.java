/*
 * Turns the JSON reply for one venue order into a VenueSpaceOrderModel for
 * GetMyVenuesOrderDetailRequest's callback. On success the owner's Gson maps the whole body, and
 * then the model's orderinfo is parsed as a JSON array and mapped again into orderinfoList. The
 * two TypeToken subclasses supply the generic types for these mappings. Failures, and success
 * bodies that cannot be mapped at all, reach callback.onFailure with a reason from
 * RestClient.getErrorMessage. Every exit from both methods passes through a finally block that
 * hands the join point to SDKAspect.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

class GetMyVenuesOrderDetailHandler extends JsonHttpResponseHandler {
    final GetMyVenuesOrderDetailRequest owner;
    GetMyVenuesOrderDetailHandler(GetMyVenuesOrderDetailRequest owner) {
        super();
        this.owner = owner;
    }
    /**
     * Static descriptors set once at class load and combined with each call's arguments.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetMyVenuesOrderDetailAPI.java", GetMyVenuesOrderDetailHandler.class);
        successJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.venue.GetMyVenuesOrderDetailAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 39);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.venue.GetMyVenuesOrderDetailAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 58);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The reason combines the throwable and the error body through RestClient.
            String message = RestClient.getErrorMessage(throwable, errorResponse);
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

            VenueSpaceOrderModel venueSpaceOrderModel = null;

            try {
                // The body is turned back into text because Gson maps from a string here. The
                // owner's single Gson instance is reused rather than a new one being made per
                // reply.
                venueSpaceOrderModel = owner.gson.fromJson(response.toString(), new GetMyVenuesOrderDetailType(this).getType());

                if(venueSpaceOrderModel != null){
                    // orderinfo is parsed as a JSON array, and its text is then mapped a second
                    // time into the typed list.
                    JSONArray orderInfoArray = new JSONArray(venueSpaceOrderModel.orderinfo);
                    venueSpaceOrderModel.orderinfoList = owner.gson.fromJson(orderInfoArray.toString(), new GetMyVenuesOrderDetailInfoListType(this).getType());
                }
            } catch (Exception e) {
                // If the model could not be built, onFailure is called instead. If only orderinfo
                // failed, onSuccess still gets the model without orderinfoList.
                e.printStackTrace();
                if (venueSpaceOrderModel == null) {
                    if (owner.callback != null) {
                        owner.callback.onFailure(RestClient.getErrorMessage(e, null));
                    }
                    // The finally block still runs before the method returns, and onSuccess is
                    // skipped.
                    return;
                }
            }


            if (owner.callback != null) {
                owner.callback.onSuccess(venueSpaceOrderModel);
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
