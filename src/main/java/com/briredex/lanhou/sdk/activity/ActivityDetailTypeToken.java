/*
 * Captures ActivityDetailModel as a Gson TypeToken so getType() yields that type;
 * ShowActivityHandler makes one per parse, passing itself.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityDetailModel;

class ActivityDetailTypeToken extends TypeToken<ActivityDetailModel> {

    final ShowActivityHandler handler;

    ActivityDetailTypeToken(ShowActivityHandler handler) {
        this.handler = handler;
    }
}
