package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.club.ClubModel;

/**
 * Gives Gson ClubModel as the target type for the updateClub reply.
 */
class ClubModelTypeToken extends TypeToken<ClubModel> {
    final UpdateClubHandler handler;
    ClubModelTypeToken(UpdateClubHandler handler) {
        super();
        this.handler = handler;
    }
}
