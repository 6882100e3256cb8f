/*
 * Supplies Gson with a List<VenueModel> type for reading the data field of search responses.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueModel;

import java.util.List;

class VenueListTypeToken extends TypeToken<List<VenueModel>> {
}
