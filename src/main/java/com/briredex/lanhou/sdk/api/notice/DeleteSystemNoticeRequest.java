/*
 * Deletes a system notice by sending its id, the user id and the token as a POST to
 * notice/deleteSystemNotice. The reply goes to a DeleteSystemNoticeResponseHandler, which reports
 * through the callback field.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class DeleteSystemNoticeRequest {

    public long id;
    public long userId;
    public String token;
    public DeleteSystemNoticeCallback callback;

    public interface DeleteSystemNoticeCallback {

        void onSuccess(long id, String message);
        void onError(String message);

    }

    /**
     * All four fields are read when execute runs, so they must be set before it is called.
     * Changing them later has no effect on a request already sent.
     */
    public void execute() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("uid", userId);
        params.put("token", token);
        RestClient.post("notice/deleteSystemNotice", params, new DeleteSystemNoticeResponseHandler(this));
    }

}
