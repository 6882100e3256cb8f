/*
 * Parses one page of the clubs/getAnnouncements reply and updates the paging state of
 * GetAnnouncementsRequest. The page number the server echoes picks the path. Page 1 goes to
 * onLoaded. Any later page goes to onMoreLoaded and advances the request's page. Every error goes
 * to onError.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.model.club.AnnouncementModel;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * jsonHandler for GetAnnouncementsRequest
 */
class GetAnnouncementsHandler extends JsonHttpResponseHandler {

    final GetAnnouncementsRequest api;

    GetAnnouncementsHandler(GetAnnouncementsRequest api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int page = response.getInt("page");
            // "data" is read with getString, so a JSON array comes back as text, which the
            // request's Gson then parses into AnnouncementModel objects.
            String dataJson = response.getString("data");
            List<AnnouncementModel> dataList = api.gson.fromJson(dataJson,
                    new TypeToken<List<AnnouncementModel>>() {
                    }.getType());
            if (page == 1) {
                if (api.callback != null) {
                    api.callback.onLoaded(dataList);
                }
            } else {
                // Example: after refresh() page is 1, loadMore() asks for page 2, and its reply
                // moves page to 2. A failed or malformed reply leaves page alone, so the next
                // loadMore() asks for the same page again.
                api.page++;
                if (api.callback != null) {
                    api.callback.onMoreLoaded(dataList);
                }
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
