/*
 * Converts the JSON reply of a venue detail request into a VenueDetailModel, using the owning
 * GetVenueDetailRequest's gson. The result is reported through that request's callback. Both a
 * parse error and an HTTP failure end in callback.onFailure, with text built by
 * RestClient.getErrorMessage.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueDetailModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 处理场地详情请求的响应
 * <p/>
 * 添加额外逻辑处理：封装原始回调
 */
class VenueDetailHandler extends JsonHttpResponseHandler {
    final GetVenueDetailRequest outerObject;

    VenueDetailHandler(GetVenueDetailRequest outerObject) {
        this.outerObject = outerObject;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Stays null when the body cannot be parsed, and the callback is then told of failure
        // instead of success.
        VenueDetailModel detail = null;
        try {
            String json = response.toString();
            detail = outerObject.gson.fromJson(json, new VenueDetailTypeToken().getType());
        } catch (Exception e) {
            e.printStackTrace();
            if (outerObject.callback != null) {
                // No JSON error body exists for a parse error, so null is passed as the second
                // argument.
                outerObject.callback.onFailure(RestClient.getErrorMessage(e, null));
            }
            // Returning here keeps onSuccess from firing after the failure has already been
            // reported.
            return;
        }

        if (outerObject.callback != null) {
            outerObject.callback.onSuccess(detail);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        // The message is built from both the exception and any JSON error body the server sent.
        String msg = RestClient.getErrorMessage(e, errorResponse);
        if (outerObject.callback != null) {
            outerObject.callback.onFailure(msg);
        }
    }
}
