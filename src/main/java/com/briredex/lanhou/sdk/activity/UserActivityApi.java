/*
 * Requests pages of a user's activity list from "actives/getUserActives". Each request sends the
 * user, team, type, section and status fields with a page number. refresh resets currentPage to 1,
 * and loadNextPage asks for the page after currentPage. GetUserActivityResponseHandler receives
 * each reply.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取用户活动列表
 */
public class UserActivityApi {

  public long userId; // 用户id（参与活动用户id）
  public int teamId; // 大车队id
  public int type;
  public int section;
  public int status;
  public int currentPage; // 当前页，刷新时为1
  public UserActivityListener listener;

  Gson gson = new Gson();

  /**
   * Each filter field is read when the request is built, so change the filters before calling
   * refresh to start a new query.
   */
  private void loadPage(int nextPage) {
    RequestParams params = new RequestParams();
    params.put("uid", userId);
    params.put("tid", teamId);
    params.put("type", type);
    params.put("section", section);
    params.put("status", status);
    params.put("page", nextPage);

    RestClient.get("actives/getUserActives", params, new GetUserActivityResponseHandler(this));
  }

  /**
   * 刷新用户活动列表
   */
  public void refresh() {
    currentPage = 1;
    loadPage(currentPage);
  }

  /**
   * 加载下一页用户活动列表
   */
  public void loadNextPage() {
    // This class changes currentPage only in refresh, so calling this again without an update
    // elsewhere requests the same page.
    loadPage(currentPage + 1);
  }

  /**
   * 获取用户活动接口回调
   */
  public static interface UserActivityListener {

    /**
     * 刷新用户活动列表
     */
    void onFirstPage(List<ActivityModel> listModel);

    /**
     * 加载下一页用户活动列表
     */
    void onNextPage(List<ActivityModel> listModel);

    /**
     * 错误
     *
     * @param message 错误提示信息，通常来自服务端
     */
    void onError(String message);
  }
}
