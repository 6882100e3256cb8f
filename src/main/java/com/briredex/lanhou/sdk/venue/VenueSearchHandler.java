/*
 * Parses one page of search results from the response's page and data fields and delivers the
 * venues to the owning VenueSearchRequest's callback. When a page after the first arrives, it also
 * moves that request's page counter forward.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 处理venues/searchVenues请求的响应
 * <p/>
 * 添加额外逻辑处理：封装原始回调
 */
class VenueSearchHandler extends JsonHttpResponseHandler {
    final VenueSearchRequest outerObject;
    VenueSearchHandler(VenueSearchRequest outerObject){
        this.outerObject = outerObject;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        List<VenueModel> venues;
        try {
            // 当前是第几页
            int page = response.getInt("page");

            // data is read as a string and then parsed by Gson. A missing page or data field jumps
            // to the catch block.
            String json = response.getString("data");
            venues = outerObject.gson.fromJson(json, new VenueListTypeToken().getType());

            // Only replies for pages after the first advance the counter. After search() sets page
            // to 1, loadNextPage() asks for page 2; a reply reporting page 2 raises page to 2, so
            // the next call asks for page 3.
            if (page != 1) {
                // 加载更多
                outerObject.page ++;
            }

            if (outerObject.callback != null) {
                outerObject.callback.onSuccess(venues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (outerObject.callback != null) {
                // Any parse failure is reported with a null message.
                outerObject.callback.onFailure(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        String msg = null;
        try {
            // If errorResponse is absent or has no message, the exception is printed and msg stays
            // null.
            msg = errorResponse.getString("message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (outerObject.callback != null) {
            outerObject.callback.onFailure(msg);
        }
    }
}
