/*
 * Parses a JSON object reply that holds a member list and two counts, and passes the result to the
 * listener of a GetActiveMembersRequest. On success it reads "data" as text, "maxnum" as the limit
 * and "num" as the total. It then deserializes the text with the request's Gson into a list of
 * MemberModel. Both HTTP failures and parse failures end in onMembersFailed, and each callback is
 * skipped when the listener is null.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class ActivityMembersHandler extends JsonHttpResponseHandler {

  final GetActiveMembersRequest api;

  ActivityMembersHandler(GetActiveMembersRequest api) {
    super();
    this.api = api;
  }

  @Override
  public void onSuccess(int code, Header[] headers, JSONObject response) {
    super.onSuccess(code, headers, response);
    List<MemberModel> data = null;
    int limit = 0;
    int total = 0;
    // A parse failure is reported through onMembersFailed with null, and onMembersLoaded is not
    // called.
    try {
      String members = response.getString("data");
      limit = response.getInt("maxnum");
      total = response.getInt("num");

      // The TypeToken subclass keeps the generic element type at runtime, so Gson builds
      // MemberModel objects rather than plain maps.
      data = api.gson.fromJson(members, new ActivityMembersTypeToken(this).getType());
    } catch (Exception e) {
      e.printStackTrace();
      if (api.listener != null) {
        api.listener.onMembersFailed(null);
      }
      return;
    }
    if (api.listener != null) {
      api.listener.onMembersLoaded(data, limit, total);
    }
  }

  @Override
  public void onFailure(int code, Header[] headers, Throwable throwable, JSONObject error) {
    super.onFailure(code, headers, throwable, error);

    String message = null;
    // onMembersFailed receives null when error is null or has no "message".
    try {
      message = error.getString("message");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (api.listener != null) {
      api.listener.onMembersFailed(message);
    }
  }
}
