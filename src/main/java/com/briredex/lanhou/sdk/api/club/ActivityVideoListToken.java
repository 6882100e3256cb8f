/*
 * Captures the generic type List<ActivityVideoModel> so Gson can deserialize the video album's
 * "data" array; the handler reference is only stored.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;

import java.util.List;

class ActivityVideoListToken extends TypeToken<List<ActivityVideoModel>> {
    final ClubVideoAlbumDetailHandler owner;

    ActivityVideoListToken(ClubVideoAlbumDetailHandler handler) {
        this.owner = handler;
    }
}
