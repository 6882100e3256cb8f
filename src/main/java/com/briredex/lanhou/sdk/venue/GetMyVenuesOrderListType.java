/*
 * TypeToken subclass that lets Gson map a page's data array into List<VenueSpaceOrderModel> while
 * keeping the element type.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;

import java.util.List;

class GetMyVenuesOrderListType extends TypeToken<List<VenueSpaceOrderModel>> {
    final GetMyVenuesOrderHandler owner;
    GetMyVenuesOrderListType(GetMyVenuesOrderHandler owner) {
        super();
        this.owner = owner;
    }
}
