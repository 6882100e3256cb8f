/*
 * Pages through the club list, filtered by sport type and auth state. load() sets the filters and
 * restarts at page 1, and loadMore() requests the page after the last one counted. ClubListHandler
 * advances page when that page arrives.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 分页列表类接口
 * 圈子列表获取
 * */
public class ClubListLoader {
    public int page;
    public int tid;
    public int isAuth;
    public ClubListCallback callback;

    Gson gson = new Gson();

    /**
     * Requests the given page without touching the page field.
     */
    private void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("tid", tid);
        params.put("is_auth", isAuth);
        params.put("page", page);
        RestClient.get("clubs/getClubs", params, new ClubListHandler(this));
    }

    /**
     * 按筛选条件重新加载首页
     *
     * @param isAuth club_auth_filter 的下标
     * @param tid    运动类型id，0为全部
     */
    public void load(int isAuth, int tid) {
        this.isAuth = isAuth;
        this.tid = tid;
        refresh();
    }

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    /**
     * Calling this twice before a reply requests the same page twice, because page only moves in
     * the handler.
     */
    public void loadMore() {
        loadPage(page + 1);
    }

    public interface ClubListCallback {
        void onRefresh(List<ClubModel> clubs);

        void onLoadMore(List<ClubModel> clubs);

        void onError(String message);
    }
}
