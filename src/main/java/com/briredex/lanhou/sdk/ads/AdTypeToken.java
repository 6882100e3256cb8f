/*
 * Captures the generic type List<AdModel> so Gson can deserialize the banner ad array into typed
 * objects.
 */
package com.briredex.lanhou.sdk.ads;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.ad.AdModel;

import java.util.List;

class AdTypeToken extends TypeToken<List<AdModel>> {

  final BannerAdsHandler handler;

  AdTypeToken(BannerAdsHandler handler) {
    this.handler = handler;
  }
}
