/*
 * Pages through a club's video albums: refresh and loadNextPage send a GET to
 * clubs/getClubVideoAlbum with the club id, a page number and pageSize. The reply goes to a
 * ClubVideoAlbumHandler built around this object.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoAlbumModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ClubVideoAlbumApi {

    public long clubId;
    public int page;
    /**
     * Sent as "size" on every request; nothing here sets it, so an unset value sends the int
     * default 0.
     */
    public int pageSize;
    public VideoAlbumListener listener;

    Gson gson = new Gson();

    private void loadPage(int loadPageNo) {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("page", loadPageNo);
        params.put("size", pageSize);
        RestClient.get("clubs/getClubVideoAlbum", params, new ClubVideoAlbumHandler(this));
    }

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    /**
     * page is not changed here, so repeated calls before page is updated request the same number.
     */
    public void loadNextPage() {
        loadPage(page + 1);
    }

    public interface VideoAlbumListener {
        void onFirstPage(List<ActivityVideoAlbumModel> videoAlbumList);

        void onNextPage(List<ActivityVideoAlbumModel> videoAlbumList);

        void onError(String error);
    }

}
