/*
 * Parses the settings reply into UserSettingsModel and hands it to the owning UserSettingsApi's
 * callback. The whole success body is the model, with no nested key. If parsing fails, the error
 * is printed and onLoaded still runs with null, so callers must check the argument. On failure,
 * the body's message goes to onError, and both paths log a join point to SDKAspect in finally.
 */
package com.briredex.lanhou.sdk.user;

import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class UserSettingsHandler extends JsonHttpResponseHandler {
	private static JoinPoint.StaticPart successJoinPoint;
	private static JoinPoint.StaticPart failureJoinPoint;
	final UserSettingsApi owner;
	UserSettingsHandler(UserSettingsApi owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorReponse) {
		JoinPoint failureJoinPointVar = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorReponse});

		try {
			super.onFailure(statusCode, headers, throwable, errorReponse);
			String msg = null;
			// A null body or one without message makes getString throw; msg then stays null and
			// onError receives null.
			try {
				msg = errorReponse.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (owner.callback != null) {
				owner.callback.onError(msg);
			}
		} finally {
			SDKAspect.getInstance()
					.logOtherResult(failureJoinPointVar);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Built before any parsing, so the finally block always has a join point to log.
		JoinPoint successJoinPointVar = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});

		try {
			super.onSuccess(statusCode, headers, response);
			UserSettingsModel settings = null;
			try {
				UserSettingsModel model = owner.gson
						.fromJson(response.toString(), new UserSettingsType(this).getType());
				settings = model;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Outside the parse try block, so an exception from onLoaded is not caught here; it
			// propagates after the finally logs the result.
			if (owner.callback != null) {
				owner.callback.onLoaded(settings);
			}
		} finally {
			SDKAspect.getInstance()
					.logJsonResult(successJoinPointVar);
		}
	}

	// Builds the static join points handed to the tracing aspect.
	private static void initJoinPoints() {
		Factory factory = new Factory("GetUserSettingsAPI.java", UserSettingsHandler.class);
		successJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onSuccess",
						"com.briredex.lanhou.sdk.api.user.GetUserSettingsAPI$1",
						"int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "",
						"void"), 32);
		failureJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onFailure",
						"com.briredex.lanhou.sdk.api.user.GetUserSettingsAPI$1",
						"int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
						"statusCode:headers:throwable:errorResponse", "", "void"),
				46);
	}

	static {
		// Runs once at class load, so successJoinPoint and failureJoinPoint exist before any
		// callback.
		initJoinPoints();
	}

}
