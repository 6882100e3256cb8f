/*
 * Converts the basic info detail reply into a UserModel and a UserBasicInfoModel and passes both
 * to the owning UserBasicInfoDetailApi's callback. Both come from nested objects of the success
 * body, parsed in order user then basicinfo, so a bad user object stops the parse before basicinfo
 * is read. On failure, the body's message key is read for onRequestError. Each path builds a join
 * point and logs it to SDKAspect in finally.
 */
package com.briredex.lanhou.sdk.user;

import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class UserBasicInfoDetailHandler extends JsonHttpResponseHandler {
	private static JoinPoint.StaticPart successJoinPoint;
	private static JoinPoint.StaticPart failureJoinPoint;
	final UserBasicInfoDetailApi owner;
	UserBasicInfoDetailHandler(UserBasicInfoDetailApi owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorReponse) {
		JoinPoint failureJoinPointVar = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorReponse});

		try {
			super.onFailure(statusCode, headers, throwable, errorReponse);
			String msg = null;
			// A null body or a missing message key throws; the catch keeps msg null, which is the
			// null onRequestError may receive.
			try {
				msg = errorReponse.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (owner.callback != null) {
				owner.callback.onRequestError(msg);
			}
		} finally {
			SDKAspect.getInstance()
					.logOtherResult(failureJoinPointVar);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Records the boxed statusCode, headers and response, matching the parameter list declared
		// in the static onSuccess signature.
		JoinPoint successJoinPointVar = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});

		try {
			super.onSuccess(statusCode, headers, response);
			try {
				// Both the user and basicinfo keys are required. If either is missing, onLoaded is
				// skipped and onRequestError(null) runs instead.
				UserModel user = owner.gson.fromJson(response.getJSONObject("user").toString(), new UserBasicInfoDetailUserType(this).getType());
				UserBasicInfoModel basicInfo = owner.gson.fromJson(response.getJSONObject("basicinfo").toString(), new UserBasicInfoDetailBasicInfoType(this).getType());
				// Reached only when both parses succeed; an exception from onLoaded is caught
				// below and followed by onRequestError(null).
				if (owner.callback != null) {
					owner.callback.onLoaded(user, basicInfo);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (owner.callback != null) {
					owner.callback.onRequestError(null);
				}
			}
		} finally {
			SDKAspect.getInstance()
					.logJsonResult(successJoinPointVar);
		}
	}

	// Builds the static join points handed to the tracing aspect.
	private static void initJoinPoints() {
		Factory factory = new Factory("GetUserBasicInfoDetailAPI.java", UserBasicInfoDetailHandler.class);
		successJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onSuccess",
						"com.briredex.lanhou.sdk.api.user.GetUserBasicInfoDetailAPI$1",
						"int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "",
						"void"), 36);
		failureJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onFailure",
						"com.briredex.lanhou.sdk.api.user.GetUserBasicInfoDetailAPI$1",
						"int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
						"statusCode:headers:throwable:errorResponse", "", "void"),
				53);
	}

	static {
		// Runs once at class load, before any handler instance exists, so makeJP always finds both
		// parts set.
		initJoinPoints();
	}

}
