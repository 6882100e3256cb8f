/*
 * Requests patch information for a given app version. PatchResponseHandler parses the reply and
 * delivers a PatchModel to callback, reading this object's gson and callback fields when the
 * response arrives.
 */
package com.briredex.lanhou.sdk.update;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.patch.PatchModel;

public class PatchFetcher {
    public PatchCallback callback;
    Gson gson = new Gson();

    public interface PatchCallback {
        /**
         * 补丁信息加载后的回调
         *
         * @param patchModel 补丁信息
         */
        void onLoaded(PatchModel patchModel);
    }

    /**
     * 加载远程服务器的补丁信息
     */
    public void fetch(String currentVersion) {
        // The version becomes a path segment, so version 1.2 makes the path end in
        // /1.2/patch.json.
        RestClient.get(
                String.format("https://www.patch-server.example/mobile/app/patch/android/%s/%s", currentVersion, "patch.json"),
                null,
                new PatchResponseHandler(this));
    }
}
