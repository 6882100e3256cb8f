/*
 * Subclassing TypeToken lets Gson recover the generic type List<VenueSpaceOrderInfoModel> at
 * runtime, so the order-detail handler can map orderinfo into a typed list.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderInfoModel;

import java.util.List;

class GetMyVenuesOrderDetailInfoListType extends TypeToken<List<VenueSpaceOrderInfoModel>> {
    final GetMyVenuesOrderDetailHandler owner;
    GetMyVenuesOrderDetailInfoListType(GetMyVenuesOrderDetailHandler owner) {
        super();
        this.owner = owner;
    }
}
