/*
 * Gives Gson the full generic type List<AdModel>, which loadCachedBanners passes to Reservoir so
 * the cached ad list reads back as AdModel elements.
 */
package com.briredex.lanhou.activity.home;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.ad.AdModel;

import java.util.List;

class AdListTypeToken extends TypeToken<List<AdModel>> {
	final NearbyFragment fragment;

	AdListTypeToken(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}
}
