package com.briredex.lanhou.sdk.ads;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.ad.AdModel;

import java.util.List;

/**
 * 获取广告接口: ads/getBannerAds 参数 params： 无
 */

public class BannerAdsApi {

  public AdListener listener;

  Gson gson = new Gson();

  public void load() {
    // The endpoint takes no parameters, so null is passed. Results go to listener and are dropped
    // if it is null.
    RestClient.get("ads/getBannerAds", null, new BannerAdsHandler(this));
  }


  /**
   * 获取广告接口回调
   */
  public static interface AdListener {

    /**
     * 返回列表
     *
     * @param listModel 广告列表
     */
    void onLoaded(List<AdModel> listModel);

    /**
     * 错误
     *
     * @param message 错误提示信息，通常来自服务端
     */
    void onError(String message);
  }
}
