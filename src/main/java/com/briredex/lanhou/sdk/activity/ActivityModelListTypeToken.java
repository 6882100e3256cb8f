/*
 * Gives Gson the full List<ActivityModel> type at runtime, through TypeToken's subclass capture,
 * for parsing activity lists.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;

import java.util.List;

class ActivityModelListTypeToken extends TypeToken<List<ActivityModel>> {

    final GetActivitiesResponseHandler request;

    ActivityModelListTypeToken(GetActivitiesResponseHandler request) {
        super();
        this.request = request;
    }
}
