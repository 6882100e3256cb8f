/*
 * Gives Gson a string-keyed map type, used to read the yy object of a space price response.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

class PriceMapTypeToken extends TypeToken<LinkedTreeMap<String, Object>> {
}
