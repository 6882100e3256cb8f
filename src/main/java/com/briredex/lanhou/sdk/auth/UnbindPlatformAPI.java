/*
 * Posts a request to detach a platform binding, given by an int code, from a user to
 * auth/unbindPlatform. The reply goes through UnbindPlatformResponseHandler to the callback.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class UnbindPlatformAPI {
    public int platform;
    public long uid;
    public String token;

    public UnbindPlatformCallback callback;

    public void unbindPlatform() {
        RequestParams requestParams = new RequestParams();
        // platform and uid go in as numbers and token as text, none of them encrypted.
        requestParams.put("platform", platform);
        requestParams.put("uid", uid);
        requestParams.put("token", token);
        RestClient.post("auth/unbindPlatform", requestParams, new UnbindPlatformResponseHandler(this));
    }

    public interface UnbindPlatformCallback {
        void onSuccess(long uid, int platform, String message);

        void onFailure(String message);
    }
}
