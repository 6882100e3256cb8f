/*
 * Supplies Gson with a List<VenueSpaceModel> type, used for the x array of a space price response.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceModel;

import java.util.List;

class VenueSpaceListTypeToken extends TypeToken<List<VenueSpaceModel>> {
}
