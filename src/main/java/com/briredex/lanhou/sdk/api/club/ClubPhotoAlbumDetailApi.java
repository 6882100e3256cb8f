/*
 * Pages through the photos of one club album: refresh and loadNextPage send a GET to
 * clubs/getClubPhotoAlbumDetail with the album id and a page number, and
 * ClubPhotoAlbumDetailHandler parses the reply, moves page forward and calls back listener.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ClubPhotoAlbumDetailApi {

    public long albumId;
    public int page;
    public PhotoDetailListener listener;

    Gson gson = new Gson();

    /**
     * Sets page back to 1 before requesting it, so a later loadNextPage asks for page 2.
     */
    public void refresh() {
        page = 1;
        loadPage(page);
    }

    public void loadPage(int loadPage) {
        RequestParams params = new RequestParams();
        params.put("aid", albumId);
        params.put("page", loadPage);
        RestClient.get("clubs/getClubPhotoAlbumDetail", params, new ClubPhotoAlbumDetailHandler(this));
    }

    /**
     * page is not changed here; the handler increments it only when a non-first page arrives, so
     * two calls before a reply both request the same page.
     */
    public void loadNextPage() {
        loadPage(page + 1);
    }

    public interface PhotoDetailListener {

        void onFirstPage(List<ActivityPhotoModel> photoList);

        void onNextPage(List<ActivityPhotoModel> photoList);

        void onError(String error);
    }

}
