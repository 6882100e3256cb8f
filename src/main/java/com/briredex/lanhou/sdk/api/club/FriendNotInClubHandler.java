/*
 * Handles the reply that lists a user's friends who are not yet members of a club. The success
 * path expects a top-level JSON array rather than an object. It hands the whole parsed list to the
 * loader's callback in one call, with no paging. Each method creates a join point from descriptors
 * built once at class load and logs it through SDKAspect in finally.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

class FriendNotInClubHandler extends JsonHttpResponseHandler {
    private static JoinPoint.StaticPart onSuccessStaticPart = null;
    private static JoinPoint.StaticPart onFailureStaticPart = null;
    final FriendNotInClubLoader owner;

    static {
        initStaticParts();
    }

    FriendNotInClubHandler(FriendNotInClubLoader getFriendNotInClubMemberAPI) {
        this.owner = getFriendNotInClubMemberAPI;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GetFriendNotInClubMemberAPI.java", FriendNotInClubHandler.class);
        onSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.club.GetFriendNotInClubMemberAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONArray", "statusCode:headers:response", "", "void"), 35);
        onFailureStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.club.GetFriendNotInClubMemberAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 43);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try {
            // The value stays null when there is no error body or "message" key, so onError(null)
            // means no server text was available.
            String message = null;
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (owner.callback != null) {
                owner.callback.onError(message);
            }
        } finally {
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        JoinPoint joinPoint = Factory.makeJP(onSuccessStaticPart, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            // The array is turned back into text so Gson can read it with the captured
            // List<FriendModel> type; an empty array yields an empty list.
            List friends = owner.gson.fromJson(response.toString(), new FriendListToken(this).getType());
            if (owner.callback != null) {
                owner.callback.onLoaded(friends);
            }
        } finally {
            // Runs even when the callback or parsing throws.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }
}
