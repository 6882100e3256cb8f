/*
 * Supplies Gson with the VenueDetailModel type for reading venue detail responses.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueDetailModel;

class VenueDetailTypeToken extends TypeToken<VenueDetailModel> {
}
