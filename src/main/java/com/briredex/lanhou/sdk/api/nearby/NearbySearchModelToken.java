/*
 * Subclass of Gson's TypeToken that fixes NearbySearchModel as its type argument, so getType()
 * gives that type to fromJson.
 */
package com.briredex.lanhou.sdk.api.nearby;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.nearby.NearbySearchModel;

class NearbySearchModelToken extends TypeToken<NearbySearchModel> {final SearchNearbyResponseHandler owner;NearbySearchModelToken(SearchNearbyResponseHandler owner){this.owner=owner;}}
