/*
 * Asks the server to issue a verification key for a mobile number with a GET request that carries
 * the mobile in plain form. The result reaches listener through a RandKeyResponseHandler, whose
 * callback carries only the reply's message text.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 获取验证码
 */
public class RandKeyRequest {
    public interface RandKeyListener {
        /**
         * 当获取rand key成功时，调用此函数
         * @param message 辅助信息
         */
        void onRandKeySuccess(String message);

        /**
         * 当获取rand key失败时，调用此函数
         * @param message 失败信息
         */
        void onRandKeyFailure(String message);
    }

    public String mobile;
    public RandKeyListener listener;

    /**
     * 启动request，返回结果在调用listener中返回。
     */
    public void requestRandKey() {
        RequestParams rp = new RequestParams();
        rp.put("mobile", mobile);
        RestClient.get("auth/getRandKey", rp, new RandKeyResponseHandler(this));
    }
}
