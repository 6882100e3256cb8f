/*
 * Loads a filtered, paged list of activities. load and refresh fetch page 1, and loadMore asks for
 * the page after pageNumber. GetActivitiesResponseHandler parses each reply with gson and raises
 * pageNumber only when a page other than 1 arrives.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetActivitiesRequest {

    /**
     * 加载活动页面
     */
    public interface GetActivitiesListener {

        /**
         * 首页加载成功
         */
        void onFirstPageLoaded(List<ActivityModel> activities);

        /**
         * 下一页加载成功
         */
        void onNextPageLoaded(List<ActivityModel> activities);

        /**
         * 加载失败
         */
        void onLoadFailed(String message);

    }

    public GetActivitiesListener listener;

    Gson gson = new Gson();

    public int categoryId;

    public int activityType;

    public int pageNumber;

    private void loadPage(int pageNumber) {
        RequestParams params = new RequestParams();
        params.put("tid", this.categoryId);
        params.put("type", this.activityType);
        // Uses the argument, not the field, so loadMore can request a page without first changing
        // pageNumber.
        params.put("page", pageNumber);

        RestClient.get("actives/getActives", params, new GetActivitiesResponseHandler(this));
    }

    /**
     * 按筛选条件重新加载首页
     *
     * @param activityType activity_filter 的下标
     * @param categoryId   运动类型id，0为全部
     */
    public void load(int activityType, int categoryId) {
        this.activityType = activityType;
        this.categoryId = categoryId;
        refresh();
    }

    /**
     * 重新加载首页
     */
    public void refresh() {
        this.pageNumber = 1;
        this.loadPage(this.pageNumber);
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // pageNumber is not changed here, so two calls before a reply both ask for the same page,
        // for example page 3 when pageNumber is 2.
        this.loadPage(this.pageNumber + 1);
    }
}
