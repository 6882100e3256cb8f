/*
 * Parses one page of the club list reply and hands it to the loader's callback, telling a refresh
 * (page 1) apart from a later page. On later pages it also raises the loader's page counter, which
 * is how the loader knows where the next loadMore() starts. Both paths build an SDKAspect join
 * point and log it in finally.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class ClubListHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    final ClubListLoader owner;

    static {
        initStaticParts();
    }

    ClubListHandler(ClubListLoader clubListLoader) {
        this.owner = clubListLoader;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GetClubsAPI.java", ClubListHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.GetClubsAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 40);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.GetClubsAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 66);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message;
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Without an error body or a "message" key, onError receives null.
            try {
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
            super.onSuccess(statusCode, headers, response);
            try {
                // The page number comes from the reply, not from the request, so the branch
                // follows what the server says it sent.
                int page = response.getInt("page");
                List clubs = owner.gson.fromJson(response.getString("data"), new ClubListToken(this).getType());
                // Page 1 replaces the list and leaves owner.page unchanged; the returns skip the
                // increment below.
                if (page == 1) {
                    if (owner.callback != null) {
                        owner.callback.onRefresh(clubs);
                        return;
                    }
                    return;
                }
                // Counted only after a later page parses. With owner.page at 2, a reply for page 3
                // sets it to 3, so the next loadMore() asks for 4.
                owner.page++;
                if (owner.callback != null) {
                    owner.callback.onLoadMore(clubs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (owner.callback != null) {
                    owner.callback.onError(null);
                }
            }
        } finally {
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
