/*
 * Turns the activity-count reply into one listener call. On success that call is onCount with the
 * "ing" and "end" integers, and on failure it is onError with the body's "message".
 */
package com.briredex.lanhou.sdk.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ClubActivityCountHandler extends JsonHttpResponseHandler {

  final ClubActivityCountApi api;

  ClubActivityCountHandler(ClubActivityCountApi api) {
    super();
    this.api = api;
  }

  @Override
  public void onSuccess(int code, Header[] headers, JSONObject response) {
    super.onSuccess(code, headers, response);
    int ing = 0;
    int end = 0;
    // A parse failure still reports onCount. If "ing" is missing, both counts are 0. If only "end"
    // is missing, the parsed ing is sent and end is 0.
    try {
      ing = response.getInt("ing");
      end = response.getInt("end");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (api.listener != null) {
      api.listener.onCount(ing, end);
    }
  }

  @Override
  public void onFailure(int code, Header[] headers, Throwable throwable, JSONObject error) {
    super.onFailure(code, headers, throwable, error);

    String message = null;
    // message stays null when error is null or has no "message".
    try {
      message = error.getString("message");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (api.listener != null) {
      api.listener.onError(message);
    }
  }

}
