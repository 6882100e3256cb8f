/*
 * Receives the banner ad list as a top-level JSON array and converts it into AdModel objects with
 * the BannerAdsApi's Gson. It then reports either the list or an error text to the api's listener.
 */
package com.briredex.lanhou.sdk.ads;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.ad.AdModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BannerAdsHandler extends JsonHttpResponseHandler {

  final BannerAdsApi api;

  BannerAdsHandler(BannerAdsApi api) {
    this.api = api;
  }

  @Override
  public void onSuccess(int code, Header[] headers, JSONArray response) {
    super.onSuccess(code, headers, response);

    List<AdModel> data = null;
    // A gson failure goes to onError, and onLoaded is not called.
    try {
      data = api.gson.fromJson(response.toString(), new AdTypeToken(this).getType());
    } catch (Exception e) {
      e.printStackTrace();
      if (api.listener != null) {
        // This handler passes the exception's own message to onError, while the members and club
        // handlers pass null for parse errors.
        api.listener.onError(e.getMessage());
      }
      return;
    }
    if (api.listener != null) {
      api.listener.onLoaded(data);
    }
  }

  @Override
  public void onFailure(int code, Header[] headers, Throwable throwable, JSONObject error) {
    super.onFailure(code, headers, throwable, error);

    String message = null;
    try {
      // The error text comes from RestClient.getErrorMessage using both the throwable and the
      // error body, and message stays null if that call throws.
      message = RestClient.getErrorMessage(throwable, error);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (api.listener != null) {
      api.listener.onError(message);
    }
  }
}
