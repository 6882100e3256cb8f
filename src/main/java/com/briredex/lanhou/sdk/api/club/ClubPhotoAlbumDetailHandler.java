/*
 * Receives the JSON reply for a photo album detail request and reads its "page" and "data" fields.
 * It turns data into ActivityPhotoModel objects with the api's Gson and routes them to the api's
 * listener as a first page, a next page or an error. On non-first pages it also advances the api's
 * page counter.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonHandler for ClubPhotoAlbumDetailApi
 */
class ClubPhotoAlbumDetailHandler extends JsonHttpResponseHandler {

    final ClubPhotoAlbumDetailApi api;

    ClubPhotoAlbumDetailHandler(ClubPhotoAlbumDetailApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // getString returns the data value as JSON text for Gson to parse; a missing "data" or
            // "page" key throws JSONException.
            String dataJson = response.getString("data");
            int page = response.getInt("page");

            List<ActivityPhotoModel> dataList = api.gson.fromJson(dataJson, new PhotoDetailListType(this).getType());

            // The page number in the reply, not the requested one, picks the callback: with
            // api.page 1, loadNextPage sends 2, a reply with page 2 takes the else branch,
            // api.page becomes 2 and onNextPage fires.
            if (page == 1) {
                if (api.listener != null) {
                    api.listener.onFirstPage(dataList);
                }
            } else {
                api.page++;
                if (api.listener != null) {
                    api.listener.onNextPage(dataList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (api.listener != null) {
                api.listener.onError(e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // If errorResponse is null or has no "message", the caught exception leaves error null and
        // the listener gets onError(null).
        String error = null;
        try {
            error = errorResponse.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (api.listener != null) {
            api.listener.onError(error);
        }
    }
}
