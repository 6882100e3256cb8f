/*
 * Parses a page of a club video album's videos and passes them to the owning API's listener as a
 * first page or a next page, raising the owner's page counter on the latter. Failures and JSON
 * errors go to the listener's onError. Each handler method builds a join point from descriptors
 * made at class load and passes it to SDKAspect in finally, so logging also runs when parsing
 * throws.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

class ClubVideoAlbumDetailHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    final ClubVideoAlbumDetailApi owner;

    static {
        initStaticParts();
    }

    ClubVideoAlbumDetailHandler(ClubVideoAlbumDetailApi clubVideoAlbumDetailAPI) {
        this.owner = clubVideoAlbumDetailAPI;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GetClubVideoAlbumDetailAPI.java", ClubVideoAlbumDetailHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.GetClubVideoAlbumDetailAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 34);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.GetClubVideoAlbumDetailAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 57);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            // Starts as null, so a missing error body or "message" key still reaches the listener
            // as onError(null).
            String message = null;
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is read from the owner when the reply arrives, not when the request was
            // sent.
            if (owner.listener != null) {
                owner.listener.onError(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            // Only JSONException is caught; a missing "data" or "page" is reported through
            // onError. A Gson parse error propagates after the finally hook.
            String data = response.getString("data");
            int page = response.getInt("page");
            // Both keys are read before any listener call, so a bad reply never produces a partial
            // first-page or next-page call.
            List videos = owner.gson.fromJson(data, new ActivityVideoListToken(this).getType());
            // Page 1 is a refresh and leaves owner.page alone. Any other page counts as the next
            // one, so owner.page goes up by one (3 becomes 4) before onNextPage.
            if (page == 1) {
                if (owner.listener != null) {
                    owner.listener.onFirstPage(videos);
                }
            } else {
                owner.page++;
                if (owner.listener != null) {
                    owner.listener.onNextPage(videos);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (owner.listener != null) {
                // The listener gets the JSONException text, such as which key was missing, not a
                // server message.
                owner.listener.onError(e.getMessage());
            }
        } finally {
            // logJsonResult runs on every success path, including the JSON error branch.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
