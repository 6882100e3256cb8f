/*
 * Supplies ClubDetailModel as the target type for Gson; the handler field records which
 * ShowClubHandler created it.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;

class ShowClubTypeToken extends TypeToken<ClubDetailModel> {
    final ShowClubHandler handler;
    ShowClubTypeToken(ShowClubHandler handler) {
        super();
        this.handler = handler;
    }
}
