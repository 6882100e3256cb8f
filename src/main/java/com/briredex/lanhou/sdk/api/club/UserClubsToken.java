/*
 * Captures List<ClubModel> as a Gson target type for the user clubs "data" field; the handler is
 * only stored.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.club.ClubModel;

import java.util.List;

class UserClubsToken extends TypeToken<List<ClubModel>> {
    final UserClubsHandler owner;

    UserClubsToken(UserClubsHandler userClubsHandler) {
        this.owner = userClubsHandler;
    }
}
