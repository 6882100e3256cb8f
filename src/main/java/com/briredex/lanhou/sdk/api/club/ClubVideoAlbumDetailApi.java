/*
 * Pages through the videos of one club video album via clubs/getClubVideoAlbumDetail with the
 * album id and a page number. Each reply goes to a ClubVideoAlbumDetailHandler built around this
 * object; listener declares the first-page, next-page and error callbacks.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ClubVideoAlbumDetailApi {

    public long albumId;
    public int page;
    public VideoDetailListener listener;

    Gson gson = new Gson();

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    /**
     * Public, so callers may request any page directly; within this class page changes only in
     * refresh.
     */
    public void loadPage(int loadNum) {
        RequestParams params = new RequestParams();
        params.put("aid", albumId);
        params.put("page", loadNum);
        RestClient.get("clubs/getClubVideoAlbumDetail", params, new ClubVideoAlbumDetailHandler(this));
    }

    public void loadNextPage() {
        loadPage(page + 1);
    }

    public interface VideoDetailListener {
        void onFirstPage(List<ActivityVideoModel> videoList);

        void onNextPage(List<ActivityVideoModel> videoList);

        void onError(String error);
    }

}
