/*
 * Parses a page of a club's video albums for ClubVideoAlbumApi and reports it to the API's
 * listener. Page 1 is kept apart from later pages, and the API's page counter is raised only for
 * later pages. Unlike the other handlers in this package, it does no SDKAspect logging.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.model.activity.ActivityVideoAlbumModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonhandler for ClubVideoAlbumApi
 */
class ClubVideoAlbumHandler extends JsonHttpResponseHandler {

    final ClubVideoAlbumApi api;

    ClubVideoAlbumHandler(ClubVideoAlbumApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int page = response.getInt("page");
            String dataJson = response.getString("data");
            List<ActivityVideoAlbumModel> dataList = api.gson.fromJson(dataJson, new VideoAlbumListType(this).getType());
            if (page == 1) {
                //首页
                if (api.listener != null) {
                    api.listener.onFirstPage(dataList);
                }
            } else {
                // Counted only after parsing succeeds: a reply for page 4 raises api.page from 3
                // to 4.
                api.page++;
                if (api.listener != null) {
                    api.listener.onNextPage(dataList);
                }
            }
        } catch (Exception e) {
            // Any parsing failure, including a missing key, reports onError(null).
            e.printStackTrace();

            if (api.listener != null) {
                api.listener.onError(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Stays null when the error body or its "message" key is missing.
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
