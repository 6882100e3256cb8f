/*
 * Captures the generic type List<MemberModel> so Gson can deserialize the members list into typed
 * objects.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.common.MemberModel;

import java.util.List;

class ActivityMembersTypeToken extends TypeToken<List<MemberModel>> {

  final ActivityMembersHandler handler;

  ActivityMembersTypeToken(ActivityMembersHandler handler) {
    this.handler = handler;
  }
}
