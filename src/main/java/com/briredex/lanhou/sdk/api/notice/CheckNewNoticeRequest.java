/*
 * Asks notice/checkNewNotice, by GET with the user id, whether there are new notices. The reply
 * goes to a CheckNewNoticeResponseHandler, which calls onResult with a count and message, or
 * onError.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class CheckNewNoticeRequest {

    public long userId;
    public CheckNewNoticeCallback callback;

    public interface CheckNewNoticeCallback {

        void onResult(int count, String message);
        void onError(String message);

    }

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        RestClient.get("notice/checkNewNotice", params, new CheckNewNoticeResponseHandler(this));
    }

}
