/*
 * TypeToken subclass that lets Gson recover List<VenueSpaceOrderInfoModel> at runtime, used to map
 * each listed order's orderinfo array.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderInfoModel;

import java.util.List;

class GetMyVenuesOrderInfoListType extends TypeToken<List<VenueSpaceOrderInfoModel>> {
    final GetMyVenuesOrderHandler owner;
    GetMyVenuesOrderInfoListType(GetMyVenuesOrderHandler owner) {
        super();
        this.owner = owner;
    }
}
