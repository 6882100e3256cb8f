/*
 * Captures the generic type List<DistrictModel>, so that getType() lets Gson decode the city
 * array; it also keeps its creating handler.
 */
package com.briredex.lanhou.sdk.api.district;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.district.DistrictModel;

import java.util.List;

/**
 * @category parser
 */
class CityListToken extends TypeToken<List<DistrictModel>> {
    final DistrictResponseHandler handler;

    CityListToken(DistrictResponseHandler handler) {
        super();
        this.handler = handler;
    }
}
