/*
 * Fetches the number of ongoing and finished activities for the club in clubId, and
 * ClubActivityCountHandler passes the parsed counts to the listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 获取车友会活动数量（进行中或已结束）
 */
public class ClubActivityCountApi {

  public long clubId;
  public ClubActivityCountListener listener;

  /**
   * The listener is read only when the response arrives, so it can be set after this call but
   * before the reply.
   */
  public void load() {
    RequestParams params = new RequestParams();
    params.put("cid", clubId);

    RestClient.get("actives/getClubActivesCount", params, new ClubActivityCountHandler(this));
  }

  /**
   * 获取车友会活动数量接口回调
   */
  public static interface ClubActivityCountListener {

    /**
     * @param ing 进行中的车友会活动数量
     * @param end 已结束的车友会活动数量
     */
    void onCount(int ing, int end);

    /**
     * 错误
     *
     * @param message 错误提示信息，通常来自服务端
     */
    void onError(String message);
  }
}
