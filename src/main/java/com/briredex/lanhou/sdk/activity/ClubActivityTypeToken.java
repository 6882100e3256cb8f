/*
 * Captures the generic type List<ActivityModel> so Gson can deserialize a page of club activities
 * into typed objects.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;

import java.util.List;

class ClubActivityTypeToken extends TypeToken<List<ActivityModel>> {

  final ClubActivityHandler handler;

  ClubActivityTypeToken(ClubActivityHandler handler) {
    this.handler = handler;
  }
}
