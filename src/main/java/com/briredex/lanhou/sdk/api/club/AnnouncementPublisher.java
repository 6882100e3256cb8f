/*
 * Sends a club announcement. The caller fills the public fields, then publish() posts them to
 * clubs/publishAnnouncement, and PublishAnnouncementHandler reports the outcome through the
 * callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class AnnouncementPublisher {
    public long clubId;
    public long userId;
    public String title;
    public String content;
    public String token;
    public PublishCallback callback;

    public void publish() {
        RequestParams params = new RequestParams();

        params.put("cid", clubId);
        params.put("uid", userId);
        params.put("title", title);
        params.put("content", content);
        params.put("token", token);

        RestClient.post("clubs/publishAnnouncement", params, new PublishAnnouncementHandler(this));
    }

    /**
     * Both methods receive the server's "message" text, which can be null when the reply lacks it.
     */
    public interface PublishCallback {
        void onSuccess(String msg);
        void onError(String message);
    }
}
