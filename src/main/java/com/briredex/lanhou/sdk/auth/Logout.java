/*
 * Posts the user's uid as a plain number to the logout endpoint, and the result reaches listener
 * through a LogoutResponseHandler. Only uid is sent, so it should be set before logout().
 */
package com.briredex.lanhou.sdk.auth;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 登出
 */

public class Logout {
    public interface LogoutListener {
        /**
         * 当注销操作成功时，调用此函数
         * @param message 辅助信息
         */
        void onLogoutSuccess(String message);

        /**
         * 当注销操作失败时，调用此函数
         * @param message 失败信息
         */
        void onLogoutFailure(String message);
    }

    public long uid;
    public LogoutListener listener;

    /**
     * 启动登出，结果在调用listener中返回。
     */
    public void logout() {
        RequestParams rp = new RequestParams();
        rp.put("uid", uid);
        RestClient.post("auth/logout", rp, new LogoutResponseHandler(this));
    }
}
