/*
 * Holds the search keyword, the callback and the current page, and sends GET requests to
 * venues/searchVenues. VenueSearchHandler parses each reply and updates page. search() restarts at
 * page 1. loadNextPage() requests one past the stored page without changing it, leaving the
 * increment to the handler when the reply arrives.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 执行搜索请求，获取场地列表
 * <p/>
 * 场地列表添加加载更多支持，内部自动维护查询的页面状态
 */
public class VenueSearchRequest {
    public interface VenueSearchCallback {
        /**
         * 搜索数据获取成功后回调
         *
         * @param venues
         */
        void onSuccess(List<VenueModel> venues);

        /**
         * 数据获取失败
         *
         * @param message
         */
        void onFailure(String message);
    }

    Gson gson = new Gson();

    public String keyword;
    public VenueSearchCallback callback;
    /**
     * Only search() and the handler change this value. Two loadNextPage() calls made before a
     * reply therefore request the same page.
     */
    public int page;

    /**
     * 加载指定页数据
     *
     * @param page
     */
    private void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        RestClient.get("venues/searchVenues", params, new VenueSearchHandler(this));
    }

    /**
     * 执行搜索，自动加载第一页数据
     */
    public void search() {
        this.page = 1;
        loadPage(page);
    }

    /**
     * 加载当前页的下一页数据
     */
    public void loadNextPage(){
        loadPage(page+1);
    }

}
