/*
 * Builds and sends the login request from the public fields mobile, password, device and
 * deviceUuid, which should be set before authenticate() is called. Every value is RSA-encrypted
 * with RsaUtil, and the password is hashed with HashUtil before encryption. The POST goes through
 * RestClient, and an AuthenticateResponseHandler tied to this instance reports its reply to
 * listener.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.crypto.RsaUtil;
import com.loopj.android.http.RequestParams;

/**
 * 账号认证：
 * 使用手机号和登录密码认证，输出uid和token等信息。
 */
public class Authenticator {
    public interface AuthenticateListener {
        /**
         * 当认证成功时，调用此函数
         * @param uid 用户ID
         * @param token 认证后的令牌，后续可使用该令牌进行API访问
         */
        void onAuthSuccess(long uid, String token);

        /**
         * 当认证失败时，调用此函数
         * @param message 失败信息
         */
        void onAuthFailure(String message);
    }

    public String mobile;
    public String password;
    public AuthenticateListener listener;
    public String deviceUuid;
    /**
     * Defaults to 2 and is sent as its decimal text, so 2 becomes "2" before encryption.
     */
    public int device = 2;

    /**
     * 启动认证，认证结果在调用listener中返回。
     */
    public void authenticate() {
        RequestParams rp = new RequestParams();
        rp.put("mobile", RsaUtil.encrypt(mobile));
        rp.put("password", RsaUtil.encrypt(HashUtil.hash(password)));
        rp.put("device", RsaUtil.encrypt(String.valueOf(device)));
        // String.valueOf turns a null deviceUuid into the text "null" rather than throwing.
        rp.put("device_uuid", RsaUtil.encrypt(String.valueOf(deviceUuid)));
        RestClient.post("auth/authenticate2", rp, new AuthenticateResponseHandler(this));
    }
}
