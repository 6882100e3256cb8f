/*
 * Captures the generic List<RequestJoinModel> type for Gson, because a TypeToken subclass keeps
 * its type argument at runtime.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;

import java.util.List;

class RequestJoinClubDetailTypeToken extends TypeToken<List<RequestJoinModel>> {

    final RequestJoinClubDetailHandler handler;
    RequestJoinClubDetailTypeToken(RequestJoinClubDetailHandler handler) {
        super();
        this.handler = handler;
    }
}
