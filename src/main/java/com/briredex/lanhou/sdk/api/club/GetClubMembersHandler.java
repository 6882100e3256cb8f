/*
 * Turns the clubs/getClubMembers reply into a list of MemberModel for the GetClubMembersRequest's
 * callback. The "data" field is read as text and decoded with the request's Gson. A missing field
 * or bad JSON gives onError(null). An HTTP failure gives onError with the error body's "message",
 * or null.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for GetClubMembersRequest
 */
class GetClubMembersHandler extends JsonHttpResponseHandler {

    final GetClubMembersRequest api;

    GetClubMembersHandler(GetClubMembersRequest api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String dataJson = response.getString("data");
            // Gson needs the TypeToken to know the element type. The anonymous subclass keeps
            // List<MemberModel>, which a plain List.class would lose.
            List<MemberModel> members = api.gson.fromJson(dataJson,
                    new TypeToken<List<MemberModel>>() {
                    }.getType());
            if (api.callback != null) {
                api.callback.onLoaded(members);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (api.callback != null) {
                api.callback.onError(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String error = errorResponse == null ? null : errorResponse.optString("message", null);
        if (api.callback != null) {
            api.callback.onError(error);
        }
    }
}
