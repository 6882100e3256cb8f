/*
 * Parses one page of the clubs tied to a user and passes it to UserClubsLoader's callback, as a
 * refresh for page 1 or a load-more for any other page. This handler is also where the loader's
 * page counter advances, so loadNextPage() depends on it having seen the previous reply. Each
 * method wraps its work in a join point that is logged through SDKAspect in finally.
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

class UserClubsHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    final UserClubsLoader owner;

    static {
        initStaticParts();
    }

    UserClubsHandler(UserClubsLoader getUserClubsAPI) {
        this.owner = getUserClubsAPI;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GetUserClubsAPI.java", UserClubsHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.GetUserClubsAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 46);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.GetUserClubsAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 73);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            String message;
            super.onFailure(statusCode, headers, throwable, errorResponse);
            try {
                // No error body or no "message" key leads to onError(null).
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
                // The branch follows the page number echoed in the reply.
                int page = response.getInt("page");
                List clubs = owner.gson.fromJson(response.getString("data"), new UserClubsToken(this).getType());
                // Page 1 returns early whether or not a callback is set, so a refresh never
                // touches owner.page.
                if (page == 1) {
                    if (owner.callback != null) {
                        owner.callback.onRefresh(clubs);
                        return;
                    }
                    return;
                }
                // Raised by one for each later page. After a refresh, a reply for page 2 makes
                // owner.page 2, and the next loadNextPage() asks for 3.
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
            // Logged even on an early return, since a return inside try still runs finally.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
