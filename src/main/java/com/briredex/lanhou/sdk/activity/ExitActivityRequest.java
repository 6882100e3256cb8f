/*
 * Leaves an activity. Set activeId, userId, token and listener, then call send, which posts them
 * to actives/exitActive; ExitActivityResponseHandler reports the outcome to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class ExitActivityRequest {

    /**
     * 退出活动成功
     */
    public interface ExitActivityListener {
        /**
         * 退出活动成功
         */
        void onExited(long activeId, String message);

        /**
         * 退出活动失败
         */
        void onExitFailed(String message);
    }

    public ExitActivityListener listener;

    /**
     * Sent as "aid". The id given to onExited comes from the reply, not from this field.
     */
    public long activeId;

    public long userId;
    public String token;

    public void send() {
        RequestParams params = new RequestParams();
        params.put("aid", this.activeId);
        params.put("uid", this.userId);
        params.put("token", this.token);

        RestClient.post("actives/exitActive", params, new ExitActivityResponseHandler(this));
    }
}
