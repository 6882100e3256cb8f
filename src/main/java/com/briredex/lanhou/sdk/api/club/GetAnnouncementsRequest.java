/*
 * Pages through a club's announcements with GET clubs/getAnnouncements. refresh() resets page to 1
 * and loads it. loadMore() asks for page + 1. GetAnnouncementsHandler then advances page and
 * chooses between onLoaded and onMoreLoaded.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.AnnouncementModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 分页列表类接口
 * 圈子公告列表获取
 */
public class GetAnnouncementsRequest {
    public long clubId;
    /**
     * The highest page delivered so far, and 0 until refresh() runs. Calling loadMore() first asks
     * for page 1, which goes to onLoaded and leaves page at 0.
     */
    public int page;
    public GetAnnouncementsCallback callback;

    Gson gson = new Gson();

    private void loadPage(int loadPageNo) {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("page", loadPageNo);
        RestClient.get("clubs/getAnnouncements", params, new GetAnnouncementsHandler(this));
    }

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    /**
     * page is not bumped here; the handler does that after the next page succeeds.
     */
    public void loadMore() {
        loadPage(page + 1);
    }

    public interface GetAnnouncementsCallback {
        void onLoaded(List<AnnouncementModel> announcements);

        void onMoreLoaded(List<AnnouncementModel> announcements);

        void onError(String error);
    }
}
