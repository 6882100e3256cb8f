/*
 * Sends a request attaching a third-party account to an existing user. Unlike the encrypted
 * requests in this package, the fields go in plain form: platform and uid as numbers, token as
 * given, and the PlatformDataModel serialised to a JSON string by Gson. The reply handler reads
 * platform from this object again, so platform should not change before the callback arrives.
 */
package com.briredex.lanhou.sdk.auth;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.auth.PlatformDataModel;
import com.loopj.android.http.RequestParams;

/**
 * 绑定第三方账号
 */

public class BindPlatform {
    public interface BindPlatformListener {
        /**
         * 当绑定第三方账号成功时，调用此函数
         * @param uid 用户ID
         * @param openId 第三方账号,通过platform区分是QQ或微信
         * @param nickName 第三方昵称
         */
        void onBindPlatformSuccess(long uid,String openId,String nickName);

        /**
         * 当绑定第三方账号失败时，调用此函数
         * @param message 失败信息
         */
        void onBindPlatformFailure(String message);
    }

    public int platform;
    public long uid;
    public PlatformDataModel data;
    public String token;
    public BindPlatformListener listener;

    public void bindPlatform() {
        RequestParams rp = new RequestParams();
        rp.put("platform", platform);
        rp.put("uid", uid);
        rp.put("data", new Gson().toJson(data));
        rp.put("token", token);
        RestClient.post("auth/bindPlatform2", rp, new BindPlatformResponseHandler(this));
    }
}
