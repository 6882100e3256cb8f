/*
 * Turns a successful JSON response into a PatchModel using the fetcher's Gson, then passes it to
 * the fetcher's callback if one is set.
 */
package com.briredex.lanhou.sdk.update;

import com.briredex.lanhou.sdk.model.patch.PatchModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 补丁信息加载，添加额外逻辑处理
 */
class PatchResponseHandler extends JsonHttpResponseHandler {
    final PatchFetcher outerObject;

    PatchResponseHandler(PatchFetcher outerObject) {
        this.outerObject = outerObject;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        String json = response.toString();
        // The whole body is turned back into text and mapped onto PatchModel. A body that Gson
        // cannot map throws here, and onLoaded is not reached.
        PatchModel model = outerObject.gson.fromJson(json, new PatchTypeToken().getType());
        if (outerObject.callback != null) {
            outerObject.callback.onLoaded(model);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failures go only to the base class, so onLoaded is not called and the caller gets no
        // notice.
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
