/*
 * Collects the registration fields set by the caller, passes each one through RsaUtil.encrypt (the
 * password through HashUtil.hash first), and posts them to auth/register2. The reply goes through
 * RegisterResponseHandler back to the callback field. Callers set the public fields and callback
 * before calling register.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.crypto.RsaUtil;
import com.loopj.android.http.RequestParams;

public class RegisterAPI {
    public String mobile;
    public String password;
    public String key;
    public String deviceUuid;
    /**
     * Defaults to 2 and is sent as its decimal text, encrypted like the other fields.
     */
    public int device = 2;

    public RegisterCallback callback;

    public void register() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", RsaUtil.encrypt(mobile));
        requestParams.put("password", RsaUtil.encrypt(HashUtil.hash(password)));
        requestParams.put("key", RsaUtil.encrypt(key));
        requestParams.put("device", RsaUtil.encrypt(String.valueOf(device)));
        requestParams.put("device_uuid", RsaUtil.encrypt(String.valueOf(deviceUuid)));

        RestClient.post("auth/register2", requestParams, new RegisterResponseHandler(this));
    }

    public interface RegisterCallback {
        void onSuccess(long uid, String token);

        void onFailure(String message);
    }
}
