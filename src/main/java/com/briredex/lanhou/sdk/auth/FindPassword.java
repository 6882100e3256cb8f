/*
 * Resets a password with a verification key by posting the mobile, the hashed password and the
 * key, each RSA-encrypted, to the find-password endpoint. The result reaches listener through a
 * FindPasswordResponseHandler, so the fields and the listener should be set before findPassword()
 * is called.
 */
package com.briredex.lanhou.sdk.auth;

import android.util.Log;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.crypto.RsaUtil;
import com.loopj.android.http.RequestParams;

/**
 * 找回密码：使用验证码重新设置密码
 */

public class FindPassword {
    public interface FindPasswordListener {
        /**
         * 当找回密码成功时，调用此函数
         * @param message 辅助信息
         */
        void onFindPasswordSuccess(String message);

        /**
         * 当找回密码失败时，调用此函数
         * @param message 失败信息
         */
        void onFindPasswordFailure(String message);
    }

    public String mobile;
    public String password;
    public String key;
    public FindPasswordListener listener;

    /**
     * 启动找回密码，结果在调用listener中返回。
     */
    public void findPassword() {
        RequestParams rp = new RequestParams();
        rp.put("mobile", RsaUtil.encrypt(mobile));
        rp.put("password", RsaUtil.encrypt(HashUtil.hash(password)));
        // The key is encrypted as given, while the password is hashed before encryption.
        rp.put("key",RsaUtil.encrypt(key));

        Log.e("mobile","加密Mobile==" + RsaUtil.encrypt(mobile));

        RestClient.post("auth/findPassword", rp, new FindPasswordResponseHandler(this));
    }

}
