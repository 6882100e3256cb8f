/*
 * Handles replies to UserActivityApi's user-activity request. A success reply is read as a page
 * number plus a data field holding the activity list. Page 1 goes to the listener's onFirstPage;
 * any other page advances the owner's currentPage and goes to onNextPage. Failures and unreadable
 * replies reach onError. Each call is also logged by SDKAspect from a finally block, so logging
 * happens even when parsing or a listener throws.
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

class GetUserActivityResponseHandler extends JsonHttpResponseHandler {

    final UserActivityApi owner;

    GetUserActivityResponseHandler(UserActivityApi owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Built before any work, holding this handler and the call's arguments, so the finally
		// block always has something to log.
		JoinPoint joinPoint = Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
		try {
			super.onSuccess(statusCode, headers, response);
			try {
				int page = response.getInt("page");
				String data = response.getString("data");

				List<ActivityModel> activities = owner.gson.fromJson(data,new ActivityListTypeToken(this).getType());
				// The page number comes from the reply. Any page other than 1 moves currentPage by
				// exactly one, whatever number the reply holds.
				if (page == 1) {
					if (owner.listener!=null) {
						owner.listener.onFirstPage(activities);
					}
				} else {
					// Runs only after parsing succeeded, so a bad reply leaves the counter where
					// it was.
					owner.currentPage++;
					if (owner.listener!=null) {
						owner.listener.onNextPage(activities);
					}
				}
			} catch (Exception e) {
				// Also catches exceptions thrown by onFirstPage or onNextPage, and the listener
				// then gets onError(null).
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
				// When errorResponse is null or has no "message", the exception is caught and the
				// listener gets null.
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
	 * Must stay declared above the static block: static initializers run in text order, so a "=
	 * null" placed after it would erase what initPointcuts sets.
	 */
	private static JoinPoint.StaticPart successPointcut = null;
	private static JoinPoint.StaticPart failurePointcut = null;
	static {
		initPointcuts();
	}

	private static void initPointcuts() {
		// Built once per class; each makeJP call reuses these static parts and adds only that
		// call's arguments.
		Factory factory = new Factory("GetUserActivityAPI.java", GetUserActivityResponseHandler.class);
		successPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.GetUserActivityAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 49);
		failurePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.GetUserActivityAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 76);
	}
}
