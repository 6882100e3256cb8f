/*
 * Logs in with a third-party account. Platform, device and device_uuid are sent as plain values,
 * and the PlatformDataModel is serialised by Gson into the data field. A
 * PlatformAuthResponseHandler handles the POST reply and reports uid and token to listener.
 * Nothing is encrypted here, in contrast with the password-based Authenticator.
 */
package com.briredex.lanhou.sdk.auth;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.auth.PlatformDataModel;
import com.loopj.android.http.RequestParams;

public class PlatformAuthenticator {
    public interface PlatformAuthListener {
        /**
         * 平台认证成功时，调用此函数
         * @param uid 用户ID
         * @param token 认证后的令牌，后续可使用该令牌进行API访问
         */
        void onPlatformAuthSuccess(long uid, String token);

        /**
         * 平台认证失败时，调用此函数
         * @param message 失败信息
         */
        void onPlatformAuthFailure(String message);
    }

    public int platform;
    public PlatformDataModel data;
    public PlatformAuthListener listener;
    public String deviceUuid;
    /**
     * Defaults to 2, the same default as Authenticator.device.
     */
    public int device = 2;

    /**
     * 启动平台认证，认证结果在调用listener中返回。
     */
    public void authenticatePlatform() {
        RequestParams rp = new RequestParams();
        rp.put("platform", platform);
        rp.put("device", device);
        rp.put("device_uuid", deviceUuid);
        rp.put("data", new Gson().toJson(data));
        RestClient.post("auth/authenticatePlatform2", rp, new PlatformAuthResponseHandler(this));
    }
}
