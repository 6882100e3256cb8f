/*
 * Handles search replies for ActivitySearch. A success reply gives a page number and a data field
 * that Gson parses into ActivityModel objects. Unlike the other list handlers, every page goes to
 * the single onResults callback, so the callback alone cannot tell a refresh from a next page. A
 * reply for a page other than 1 raises the searcher's page by one. Failures pass the error body's
 * message, or null, to onError, and SDKAspect logs every call from a finally block.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class SearchActivityResponseHandler extends JsonHttpResponseHandler {

    final ActivitySearch owner;

    SearchActivityResponseHandler(ActivitySearch owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

			try {
				// A missing or non-integer "page", or a missing "data", throws JSONException,
				// which is caught below and gives onError(null).
				int page = response.getInt("page");
				String data = response.getString("data");

				List<ActivityModel> activities = owner.gson.fromJson(data,new SearchResultTypeToken(this).getType());
				// Example: after refresh, page is 1 and loadNextPage asks for 2. A reply with page
				// 2 sets page to 2; a reply with page 1 leaves it as it is. Parsing failures skip
				// this step.
				if (page!=1) {
					owner.page++;
				}
				if (owner.listener!=null) {
					owner.listener.onResults(activities);
				}
			} catch (Exception e) {
				// Also reached if onResults throws, in which case the listener additionally gets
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
				// A null errorResponse, or one without "message", is caught, and onError then gets
				// null.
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
     * Keep these above the static block so their null initializers do not overwrite the values
     * from initPointcuts.
     */
    private static JoinPoint.StaticPart successPointcut = null;
    private static JoinPoint.StaticPart failurePointcut = null;
    static {
        initPointcuts();
    }
    private static void initPointcuts() {
        // Static parts are made once per class; onSuccess and onFailure reuse them and supply only
        // their own arguments.
        Factory factory = new Factory("SearchActivityAPI.java", SearchActivityResponseHandler.class);
        successPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.SearchActivityAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 37);
        failurePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.SearchActivityAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 61);
    }
}
