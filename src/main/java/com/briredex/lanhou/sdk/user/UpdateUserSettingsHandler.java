/*
 * Turns the reply to the settings update into a call on the owning UpdateUserSettingsApi's
 * callback. A success body that fails to parse is reported through onError(null), not passed on as
 * a null model. On failure, the body's message key is read for onError. Both paths build a join
 * point and log it to SDKAspect in finally, so logging happens whatever the callback does.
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

class UpdateUserSettingsHandler extends JsonHttpResponseHandler {
	private static JoinPoint.StaticPart successJoinPoint;
	private static JoinPoint.StaticPart failureJoinPoint;
	final UpdateUserSettingsApi owner;
	UpdateUserSettingsHandler(UpdateUserSettingsApi owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorReponse) {
		JoinPoint failureJoinPointVar = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorReponse});

		try {
			super.onFailure(statusCode, headers, throwable, errorReponse);
			String msg = null;
			// A missing body or missing message key makes getString throw; the catch leaves msg
			// null, so onError may receive null.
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
		JoinPoint successJoinPointVar = Factory.makeJP(successJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});

		try {
			super.onSuccess(statusCode, headers, response);
			try {
				UserSettingsModel settings = owner.gson
						.fromJson(response.toString(), new UpdateUserSettingsType(this).getType());
				// Because onSuccess runs inside this try, an exception thrown by the callback
				// itself also lands in the catch and triggers onError(null) after onSuccess.
				if (owner.callback != null) {
					owner.callback.onSuccess(settings);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (owner.callback != null) {
					owner.callback.onError(null);
				}
			}
		} finally {
			SDKAspect.getInstance()
					.logJsonResult(successJoinPointVar);
		}
	}

	// Builds the static join points handed to the tracing aspect.
	private static void initJoinPoints() {
		Factory factory = new Factory("UpdateUserSettignsAPI.java", UpdateUserSettingsHandler.class);
		successJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onSuccess",
						"com.briredex.lanhou.sdk.api.user.UpdateUserSettignsAPI$1",
						"int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "",
						"void"), 49);
		failureJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onFailure",
						"com.briredex.lanhou.sdk.api.user.UpdateUserSettignsAPI$1",
						"int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
						"statusCode:headers:throwable:errorResponse", "", "void"),
				65);
	}

	static {
		// Runs once at class load, so both join point parts exist before the first response
		// callback.
		initJoinPoints();
	}

}
