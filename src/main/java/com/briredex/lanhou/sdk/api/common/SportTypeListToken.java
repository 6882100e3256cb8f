/*
 * Captures the generic type List<SportTypeModel>, so that getType() tells Gson which list to
 * build; it also keeps the handler that created it.
 */
package com.briredex.lanhou.sdk.api.common;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import java.util.List;

/**
 * @category parser
 */
class SportTypeListToken extends TypeToken<List<SportTypeModel>> {
    final SportsTypeResponseHandler handler;

    SportTypeListToken(SportsTypeResponseHandler handler) {
        super();
        this.handler = handler;
    }
}
