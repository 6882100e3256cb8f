/*
 * Turns the server's reply to an announcement publish into one callback on the publisher, either
 * onSuccess or onError, each carrying the reply's "message" text or null. The join point
 * descriptors are built once at class load. Every reply builds a join point with its arguments and
 * passes it to SDKAspect in finally, so logging happens whatever the callback does.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class PublishAnnouncementHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    /**
     * Its callback field is read when the reply arrives, so the callback in place at that moment
     * is the one used.
     */
    final AnnouncementPublisher owner;

    static {
        initStaticParts();
    }

    PublishAnnouncementHandler(AnnouncementPublisher publishAnnouncementAPI) {
        this.owner = publishAnnouncementAPI;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PublishAnnouncementAPI.java", PublishAnnouncementHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.PublishAnnouncementAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 39);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.PublishAnnouncementAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 54);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message;
            super.onFailure(statusCode, headers, throwable, errorResponse);
            try {
                // A null error body, as on a network failure, throws here and falls through to a
                // null message.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                message = null;
            }
            if (owner.callback != null) {
                owner.callback.onError(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            String message;
            super.onSuccess(statusCode, headers, response);
            try {
                // A reply without "message" still counts as success, with a null message.
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                message = null;
            }
            // With no callback set, the result is dropped but still logged.
            if (owner.callback != null) {
                owner.callback.onSuccess(message);
            }
        } finally {
            // Failure uses logOtherResult and success uses logJsonResult, matching the other
            // handlers.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
