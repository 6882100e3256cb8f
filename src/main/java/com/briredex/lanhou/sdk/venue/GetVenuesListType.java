/*
 * TypeToken subclass whose generic argument lets Gson map the venue list's data into
 * List<VenueModel>.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueModel;

import java.util.List;

class GetVenuesListType extends TypeToken<List<VenueModel>> {
    final GetVenuesHandler owner;
    GetVenuesListType(GetVenuesHandler owner) {
        super();
        this.owner = owner;
    }
}
