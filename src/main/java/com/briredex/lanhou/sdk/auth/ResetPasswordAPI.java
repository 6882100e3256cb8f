/*
 * Sends a password change for a user to auth/resetPassword, with every field passed through
 * RsaUtil.encrypt and both passwords passed through HashUtil.hash first. The reply reaches the
 * callback through ResetPasswordResponseHandler.
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.crypto.RsaUtil;
import com.loopj.android.http.RequestParams;

public class ResetPasswordAPI {
    public long uid;
    public String oldPassword;
    public String newPassword;
    public String token;

    public ResetPasswordCallback callback;

    public void resetPassword() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", RsaUtil.encrypt(String.valueOf(uid)));
        requestParams.put("oldPwd", RsaUtil.encrypt(HashUtil.hash(oldPassword)));
        requestParams.put("token", RsaUtil.encrypt(token));
        // When newPassword is null, newPwd is left out of the request, which then carries only
        // uid, oldPwd and token.
        if (newPassword != null) {
            requestParams.put("newPwd", RsaUtil.encrypt(HashUtil.hash(newPassword)));
        }

        RestClient.post("auth/resetPassword", requestParams, new ResetPasswordResponseHandler(this));
    }

    public interface ResetPasswordCallback {
        void onSuccess(String message);

        void onFailure(String message);
    }
}
