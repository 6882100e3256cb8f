/*
 * Gives Gson a List<String> type, used to read the y array of a space price response.
 */
package com.briredex.lanhou.sdk.venue;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}
