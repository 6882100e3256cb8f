/*
 * Requests pages of a club's activity list from "actives/getClubActives", sending clubId, status
 * and a page number. refresh starts again at page 1, and loadNextPage asks for currentPage + 1.
 * ClubActivityHandler then calls the listener, and it advances currentPage only when a page after
 * the first arrives.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取车友会活动列表
 */
public class ClubActivityApi {

  public long clubId;
  public int status;
  public ClubActivityListener listener;


  /**
   * Shared with ClubActivityHandler, which uses it to deserialize each page.
   */
  Gson gson = new Gson();

  private void loadPage(int nextPage) {
    RequestParams params = new RequestParams();
    params.put("cid", clubId);
    params.put("status", status);
    params.put("page", nextPage);

    RestClient.get("actives/getClubActives", params, new ClubActivityHandler(this));
  }

  public int currentPage;

  /**
   * 刷新车友会活动列表
   */
  public void refresh() {
    currentPage = 1;
    loadPage(currentPage);
  }

  /**
   * 加载下一页车友会活动列表
   */
  public void loadNextPage() {
    // currentPage does not change here, so two calls made before a response both request the same
    // page.
    loadPage(currentPage + 1);
  }

  /**
   * 获取车友会活动接口回调
   */
  public static interface ClubActivityListener {

    /**
     * 刷新车友会活动列表
     */
    void onFirstPage(List<ActivityModel> listModel);

    /**
     * 加载下一页车友会活动列表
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
