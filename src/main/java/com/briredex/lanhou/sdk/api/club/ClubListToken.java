/*
 * Captures List<ClubModel> as a Gson target type for the club list "data" field; the handler is
 * only stored.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.club.ClubModel;

import java.util.List;

class ClubListToken extends TypeToken<List<ClubModel>> {
    final ClubListHandler owner;

    ClubListToken(ClubListHandler clubListHandler) {
        this.owner = clubListHandler;
    }
}
