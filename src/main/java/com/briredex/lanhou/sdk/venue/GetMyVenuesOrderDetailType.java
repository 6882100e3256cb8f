/*
 * Subclass of TypeToken whose generic argument lets Gson map a whole order-detail reply into a
 * VenueSpaceOrderModel.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;

class GetMyVenuesOrderDetailType extends TypeToken<VenueSpaceOrderModel> {
    final GetMyVenuesOrderDetailHandler owner;
    GetMyVenuesOrderDetailType(GetMyVenuesOrderDetailHandler owner) {
        super();
        this.owner = owner;
    }
}
