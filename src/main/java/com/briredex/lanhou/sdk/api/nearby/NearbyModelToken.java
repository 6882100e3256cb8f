/*
 * Subclass of Gson's TypeToken that fixes NearbyModel as its type argument, so getType() returns
 * the NearbyModel type for Gson's fromJson.
 */
package com.briredex.lanhou.sdk.api.nearby;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;

class NearbyModelToken extends TypeToken<NearbyModel> {final NearbyResponseHandler owner;NearbyModelToken(NearbyResponseHandler owner){this.owner=owner;}}
