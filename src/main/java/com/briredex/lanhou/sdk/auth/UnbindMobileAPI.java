/*
 * Posts a request to detach a mobile number from a user to auth/unbindMobile and routes the reply
 * through UnbindMobileResponseHandler to the callback.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class UnbindMobileAPI {
    public String mobile;
    public long uid;
    public String token;

    public UnbindMobileCallback callback;

    public void unbindMobile() {
        // Unlike register and password reset, these values go out as plain parameters, with no
        // RsaUtil or HashUtil step.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("uid", uid);
        requestParams.put("token", token);
        RestClient.post("auth/unbindMobile", requestParams, new UnbindMobileResponseHandler(this));
    }

    public interface UnbindMobileCallback {
        void onSuccess(long uid, String mobile, String message);

        void onFailure(String message);
    }
}
