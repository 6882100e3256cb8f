/*
 * TypeToken subclass that keeps List<ActivityModel> at runtime, so Gson can read search results
 * into a typed list.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;

import java.util.List;

class SearchResultTypeToken extends TypeToken<List<ActivityModel>> {

    final SearchActivityResponseHandler owner;

    SearchResultTypeToken(SearchActivityResponseHandler owner) {
        this.owner = owner;
    }
}
