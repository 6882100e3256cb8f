/*
 * TypeToken subclass that keeps the generic List<RequestJoinModel> type at runtime, so Gson can
 * read the data field into that list.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;

import java.util.List;

class RequestJoinListTypeToken extends TypeToken<List<RequestJoinModel>> {

    final RequestJoinDetailResponseHandler owner;

    RequestJoinListTypeToken(RequestJoinDetailResponseHandler owner) {
        this.owner = owner;
    }
}
