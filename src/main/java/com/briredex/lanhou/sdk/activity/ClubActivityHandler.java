/*
 * Handles one page of club activities. It reads "page" and the "data" list, deserializes the list
 * with the api's Gson, and routes it to onFirstPage or onNextPage.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class ClubActivityHandler extends JsonHttpResponseHandler {

  final ClubActivityApi api;

  ClubActivityHandler(ClubActivityApi api) {
    super();
    this.api = api;
  }

  @Override
  public void onSuccess(int code, Header[] headers, JSONObject response) {
    super.onSuccess(code, headers, response);

    try {
      int page = response.getInt("page");
      String lists = response.getString("data");
      List<ActivityModel> listItem = api.gson.fromJson(lists, new ClubActivityTypeToken(this).getType());
      // The page number in the reply, not the one requested, picks the callback. For example,
      // loadNextPage with currentPage 2 gets back page 3, which raises currentPage to 3 and calls
      // onNextPage.
      if (page == 1) {
        if (api.listener != null) {
          api.listener.onFirstPage(listItem);
        }
      } else {
        // currentPage is raised before the listener runs, so a loadNextPage made inside onNextPage
        // requests the page after this one.
        api.currentPage++;
        if (api.listener != null) {
          api.listener.onNextPage(listItem);
        }
      }
    } catch (Exception e) {
      // A missing key or a Gson error is reported as onError(null) instead of a page.
      e.printStackTrace();
      if (api.listener != null) {
        api.listener.onError(null);
      }
    }
  }

  @Override
  public void onFailure(int code, Header[] headers, Throwable throwable, JSONObject error) {
    super.onFailure(code, headers, throwable, error);

    String message = null;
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
