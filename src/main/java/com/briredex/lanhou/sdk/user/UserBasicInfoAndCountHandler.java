/*
 * Splits the combined basic info and count reply into three models and reports them through the
 * owning UserBasicInfoAndCountApi's callback. basicinfo and count are parsed as required nested
 * objects, friend only when present, and any parse error becomes onBasicInfoAndCountError(null).
 * On failure, the message comes from RestClient.getErrorMessage instead of being read from the
 * body directly. Both paths build a join point and log it via SDKAspect in finally.
 */
package com.briredex.lanhou.sdk.user;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.friend.FriendRemarkModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserCountModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class UserBasicInfoAndCountHandler extends JsonHttpResponseHandler {
	private static JoinPoint.StaticPart successJoinPoint;
	private static JoinPoint.StaticPart failureJoinPoint;
	final UserBasicInfoAndCountApi owner;
	UserBasicInfoAndCountHandler(UserBasicInfoAndCountApi owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorReponse) {
		JoinPoint failureJoinPointVar = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorReponse});

		try {
			super.onFailure(statusCode, headers, throwable, errorReponse);
			// Unlike the sibling handlers, the message comes from RestClient.getErrorMessage,
			// which is passed both the throwable and the error body.
			String message = RestClient.getErrorMessage(throwable, errorReponse);
			if (owner.callback != null) {
				owner.callback.onBasicInfoAndCountError(message);
			}
		} finally {
			SDKAspect.getInstance()
					.logOtherResult(failureJoinPointVar);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		JoinPoint successJoinPointVar = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});

		try {
			super.onSuccess(statusCode, headers, response);
			try {
				// basicinfo and count are required. A missing key or a null response throws here
				// and is reported as onBasicInfoAndCountError(null).
				UserBasicInfoModel basicInfo = owner.gson.fromJson(response.getJSONObject("basicinfo").toString(),
						new UserBasicInfoAndCountBasicInfoType(this).getType());
				UserCountModel count = owner.gson.fromJson(response.getJSONObject("count").toString(),
						new UserCountType(this).getType());
				FriendRemarkModel friend = null;
				// has() guards only against absence; a friend key holding a non-object value, such
				// as JSON null, still throws in getJSONObject and fails the whole parse.
				if (response.has("friend")) {
					friend = owner.gson.fromJson(response.getJSONObject("friend").toString(), new FriendRemarkType(this).getType());
				}
				// Reached only after all parses succeed; friend stays null when the key was
				// absent.
				if (owner.callback != null) {
					owner.callback.onLoaded(basicInfo, count, friend);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// An exception thrown by onLoaded itself also lands here, so the callback can see
				// onLoaded followed by onBasicInfoAndCountError(null).
				if (owner.callback != null) {
					owner.callback.onBasicInfoAndCountError(null);
				}
			}
		} finally {
			SDKAspect.getInstance()
					.logJsonResult(successJoinPointVar);
		}
	}

	// Builds the static join points handed to the tracing aspect.
	private static void initJoinPoints() {
		Factory factory = new Factory("GetUserBasicInfoAndCountAPI.java", UserBasicInfoAndCountHandler.class);
		successJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onSuccess",
						"com.briredex.lanhou.sdk.api.user.GetUserBasicInfoAndCountAPI$1",
						"int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "",
						"void"), 39);
		failureJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onFailure",
						"com.briredex.lanhou.sdk.api.user.GetUserBasicInfoAndCountAPI$1",
						"int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
						"statusCode:headers:throwable:errorResponse", "", "void"),
				60);
	}

	static {
		// Runs once at class load, so both static join point parts are set before any response
		// arrives.
		initJoinPoints();
	}

}
