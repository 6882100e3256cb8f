/*
 * Pages through a club's photo albums with GET clubs/getClubPhotoAlbum, sending cid, page and
 * size. refresh() sets page to 1 and loads it. loadMore() asks for page + 1 without changing page.
 * The reply goes to ClubPhotoAlbumHandler, which is given this request and its Gson.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoAlbumModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 分页列表类接口
 * 圈子相册列表获取
 */
public class GetClubPhotoAlbumRequest {

    public long communityId;
    public int page;
    /**
     * Sent as it is with every page request. It is 0 unless the caller sets it.
     */
    public int pageSize;
    public GetClubPhotoAlbumCallback listener;

    Gson gson = new Gson();

    /**
     * pageSize is sent as size; the handler advances page after a later page arrives.
     */
    private void loadPage(int loadPageNo) {
        RequestParams params = new RequestParams();
        params.put("cid", communityId);
        params.put("page", loadPageNo);
        params.put("size", pageSize);
        RestClient.get("clubs/getClubPhotoAlbum", params, new ClubPhotoAlbumHandler(this));
    }

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    public void loadMore() {
        loadPage(page + 1);
    }

    public interface GetClubPhotoAlbumCallback {
        void onLoaded(List<ActivityPhotoAlbumModel> albums);

        void onMoreLoaded(List<ActivityPhotoAlbumModel> albums);

        void onError(String error);
    }
}
