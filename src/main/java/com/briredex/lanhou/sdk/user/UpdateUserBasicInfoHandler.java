/*
 * Receives the JSON reply to the basic info update and turns it into a call on the owning
 * UpdateUserBasicInfoApi's callback. On failure, the body's message string goes to onError; on
 * success, the whole body is parsed into UserBasicInfoModel and passed to onSuccess. Each callback
 * builds a join point from a static signature and hands it to SDKAspect in a finally block, so the
 * result is logged even if the callback throws.
 */
package com.briredex.lanhou.sdk.user;

import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class UpdateUserBasicInfoHandler extends JsonHttpResponseHandler {
	/**
	 * Set once by the static initializer below, which runs at class load, before any instance can
	 * receive a response and call makeJP.
	 */
	private static JoinPoint.StaticPart successJoinPoint;
	private static JoinPoint.StaticPart failureJoinPoint;
	final UpdateUserBasicInfoApi owner;
	UpdateUserBasicInfoHandler(UpdateUserBasicInfoApi owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorReponse) {
		JoinPoint failureJoinPointVar = Factory.makeJP(failureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorReponse});

		try {
			super.onFailure(statusCode, headers, throwable, errorReponse);
			String msg = null;
			// A null error body, or one without a message key, throws here; the exception is
			// printed and onError gets null.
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
			UserBasicInfoModel userBasicInfo = null;
			// A parse failure leaves userBasicInfo null, and onSuccess is still called with null
			// rather than onError being called.
			try {
				UserBasicInfoModel model = owner.gson
						.fromJson(response.toString(), new UpdateUserBasicInfoType(this).getType());
				userBasicInfo = model;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (owner.callback != null) {
				// Outside the parse try block, so an exception from onSuccess propagates after the
				// finally logs the result.
				owner.callback.onSuccess(userBasicInfo);
			}
		} finally {
			SDKAspect.getInstance()
					.logJsonResult(successJoinPointVar);
		}
	}

	// Builds the static join points handed to the tracing aspect.
	private static void initJoinPoints() {
		Factory factory = new Factory("UpdateUserBasicInfoAPI.java", UpdateUserBasicInfoHandler.class);
		successJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onSuccess",
						"com.briredex.lanhou.sdk.api.user.UpdateUserBasicInfoAPI$1",
						"int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "",
						"void"), 65);
		failureJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onFailure",
						"com.briredex.lanhou.sdk.api.user.UpdateUserBasicInfoAPI$1",
						"int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
						"statusCode:headers:throwable:errorResponse", "", "void"),
				79);
	}

	static {
		initJoinPoints();
	}

}
