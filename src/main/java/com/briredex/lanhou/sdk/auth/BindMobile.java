/*
 * Sends a request linking a mobile number to the account identified by uid and token, using a
 * verification key and a password. Each field is RSA-encrypted, and the password is hashed first.
 * The reply is routed through a BindMobileResponseHandler to listener, so all fields and the
 * listener should be set before bindMobile() runs.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.crypto.RsaUtil;
import com.loopj.android.http.RequestParams;

/**
 * 绑定手机
 */

public class BindMobile {
    public interface BindMobileListener {
        /**
         * 当绑定手机成功时，调用此函数
         * @param uid 用户ID
         * @param mobile 手机号码
         * @param message 信息
         */
        void onBindMobileSuccess(long uid,String mobile,String message);

        /**
         * 当绑定手机失败时，调用此函数
         * @param message 失败信息
         */
        void onBindMobileFailure(String message);
    }

    public long uid;
    public String mobile;
    public String key;
    public String password;
    public String token;
    public BindMobileListener listener;


    public void bindMobile() {
        RequestParams rp = new RequestParams();
        rp.put("mobile", RsaUtil.encrypt(mobile));
        // uid is turned into decimal text before encryption, e.g. 42 becomes "42".
        rp.put("uid", RsaUtil.encrypt(String.valueOf(uid)));
        rp.put("key", RsaUtil.encrypt(key));
        rp.put("password", RsaUtil.encrypt(HashUtil.hash(password)));
        rp.put("token",RsaUtil.encrypt(token));
        RestClient.post("auth/bindMobile", rp, new BindMobileResponseHandler(this));
    }
}
