/*
 * Parses a page of activities and reports it to the GetActivitiesRequest listener, telling the
 * first page from later ones by the reply's "page" field. For later pages it also advances the
 * request's pageNumber, which loadMore uses to pick the next page.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class GetActivitiesResponseHandler extends JsonHttpResponseHandler {

    final GetActivitiesRequest request;

    GetActivitiesResponseHandler(GetActivitiesRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int pageNumber = response.getInt("page");
            String jsonData = response.getString("data");
            // The data field's text is parsed by Gson into a List<ActivityModel>, with
            // ActivityModelListTypeToken supplying the element type.
            List<ActivityModel> activities = this.request.gson.fromJson(jsonData, new ActivityModelListTypeToken(this).getType());

            if (pageNumber == 1) {// 首页
                if (this.request.listener != null) {
                    this.request.listener.onFirstPageLoaded(activities);
                }
            } else {
                // Adds one whatever page came back: if pageNumber is 2 and page 5 arrives, it
                // becomes 3.
                this.request.pageNumber += 1;
                if (this.request.listener != null) {
                    this.request.listener.onNextPageLoaded(activities);
                }
            }
        } catch (Exception ex) {
            // A missing field, bad data, or an exception thrown by the listener all end here as
            // onLoadFailed(null).
            ex.printStackTrace();

            if (this.request.listener != null) {
                this.request.listener.onLoadFailed(null);
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.request.listener != null) {
            this.request.listener.onLoadFailed(message);
        }
    }
}
