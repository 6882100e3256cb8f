/*
 * Gives Gson the generic List<ClubModel> type, which survives erasure because this subclass names
 * it as its type argument.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.club.ClubModel;

import java.util.List;

class SearchClubsTypeToken extends TypeToken<List<ClubModel>> {
    final SearchClubsHandler handler;
    SearchClubsTypeToken(SearchClubsHandler handler) {
        super();
        this.handler = handler;
    }
}
