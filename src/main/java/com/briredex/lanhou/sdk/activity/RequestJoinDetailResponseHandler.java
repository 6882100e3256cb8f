/*
 * Handles replies to RequestJoinDetailLoader's query. A success reply carries a page number and a
 * data field that Gson turns into RequestJoinModel objects. Page 1 goes to onFirstPage; later
 * pages raise the loader's page and go to onNextPage. Failures reach onError with the server's
 * message when there is one. SDKAspect logs each call from a finally block, whether or not parsing
 * or the listener throws.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class RequestJoinDetailResponseHandler extends JsonHttpResponseHandler {

    final RequestJoinDetailLoader owner;

    RequestJoinDetailResponseHandler(RequestJoinDetailLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);
            try {
				 // A missing or non-integer "page", or a missing "data", throws JSONException,
				 // which the catch below turns into onError(null).
				 int page = response.getInt("page");
                String data = response.getString("data");

                // The type token supplies List<RequestJoinModel>, so Gson returns typed elements
                // instead of generic maps.
                List<RequestJoinModel> requestJoinModels = owner.gson.fromJson(data, new RequestJoinListTypeToken(this).getType());

				if (page == 1) {
					if (owner.listener!=null) {
						owner.listener.onFirstPage(requestJoinModels);
					}
				} else {
					// Example: with the loader at page 1, loadNextPage requests 2. A reply with
					// page 2 moves page to 2, and the next call requests 3. A reply with page 1
					// leaves page unchanged.
					owner.page++;
					if (owner.listener!=null) {
						owner.listener.onNextPage(requestJoinModels);
					}
				}
			} catch (Exception e) {
				// Exceptions thrown by the listener callbacks also land here and cause an
				// onError(null).
				e.printStackTrace();
				if (owner.listener!=null) {
					owner.listener.onError(null);
				}
			}
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(failurePointcut, this, this, new Object[]{Conversions.intObject(statusCode), header, throwable, errorResponse});
        try {
            super.onFailure(statusCode, header, throwable, errorResponse);
            String errorMessage=null;
			try {
				// A null errorResponse or one without "message" is caught, and the listener then
				// gets null.
				errorMessage=errorResponse.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (owner.listener!=null) {
				owner.listener.onError(errorMessage);
			}
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * Declared before the static block, so their null initializers run first and the values
     * assigned by initPointcuts remain.
     */
    private static JoinPoint.StaticPart successPointcut = null;
    private static JoinPoint.StaticPart failurePointcut = null;
    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("RequestJoinActivityDetailAPI.java", RequestJoinDetailResponseHandler.class);
        successPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.RequestJoinActivityDetailAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 43);
        failurePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.RequestJoinActivityDetailAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 69);
    }
}
