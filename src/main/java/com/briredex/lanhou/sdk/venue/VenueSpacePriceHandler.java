/*
 * Builds a VenueSpacePriceModel from the data object of a space price response, filling y, x and
 * yy through the owning request's gson. The model then goes to that request's callback. HTTP
 * failures go to onFailure with a message from RestClient.getErrorMessage.
 */
package com.briredex.lanhou.sdk.venue;

import com.briredex.lanhou.sdk.model.venue.VenueSpacePriceModel;
import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 处理venues/getVenuesSpacePrice请求的响应
 * <p/>
 * 添加额外逻辑处理：封装原始回调
 */
class VenueSpacePriceHandler extends JsonHttpResponseHandler {
    final VenueSpacePriceRequest outerObject;
    VenueSpacePriceHandler(VenueSpacePriceRequest outerObject){
        this.outerObject = outerObject;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The model is created before parsing, so it can still be delivered when some or all of
        // its fields could not be read.
        VenueSpacePriceModel priceModel = new VenueSpacePriceModel();
        try {
            JSONObject dataObject = response.getJSONObject("data");
            // Each key is optional, and an absent key leaves that field at the model's default.
            if (dataObject.has("y")) {
                priceModel.y = outerObject.gson.fromJson(dataObject.getJSONArray("y").toString(), new StringListTypeToken().getType());

            }
            if (dataObject.has("x")) {
                priceModel.x = outerObject.gson.fromJson(dataObject.getJSONArray("x").toString(), new VenueSpaceListTypeToken().getType());
            }
            if (dataObject.has("yy")) {
                priceModel.yy = outerObject.gson.fromJson(dataObject.getJSONObject("yy").toString(), new PriceMapTypeToken().getType());
            }

        } catch (Exception e) {
            // A parse error stops further fields from being filled, but the handler still ends in
            // onSuccess. For example, a bad x array leaves x and yy unset while y keeps its parsed
            // value.
            e.printStackTrace();
        }

        if (outerObject.callback != null) {
            outerObject.callback.onSuccess(priceModel);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        String msg = RestClient.getErrorMessage(e, errorResponse);
        if (outerObject.callback != null) {
            outerObject.callback.onFailure(msg);
        }
    }
}
