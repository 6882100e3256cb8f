/*
 * Handles replies for GetClubPhotoAlbumRequest by reading "page" and "data" and parsing data into
 * a list of ActivityPhotoAlbumModel with the request's gson. A reply for page 1 goes to onLoaded.
 * Any other page increments the request's page and goes to onMoreLoaded. Failures reach the
 * listener's onError.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.model.activity.ActivityPhotoAlbumModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for GetClubPhotoAlbumRequest
 */
class ClubPhotoAlbumHandler extends JsonHttpResponseHandler {

    final GetClubPhotoAlbumRequest api;

    ClubPhotoAlbumHandler(GetClubPhotoAlbumRequest api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {

            int page = response.getInt("page");
            String dataJson = response.getString("data");
            List<ActivityPhotoAlbumModel> dataList = api.gson.fromJson(dataJson, new PhotoAlbumListType(this).getType());

            // A reply with page 3 after a request's page 2 increments it to 3 before onMoreLoaded
            // runs.
            if (page == 1) {
                if (api.listener != null) {
                    api.listener.onLoaded(dataList);
                }
            } else {
                api.page++;
                if (api.listener != null) {
                    api.listener.onMoreLoaded(dataList);
                }
            }
        } catch (Exception e) {
            // Any exception, a Gson parse failure included, ends here and reports onError(null),
            // unlike the failure path, which passes the server's message.
            e.printStackTrace();

            if (api.listener != null) {
                api.listener.onError(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Stays null when errorResponse is null or lacks "message", because the exception is
        // caught.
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
