/*
 * Restores the cached banner ad list into NearbyFragment. On success it replaces the fragment's
 * adsList, rebuilds the banner, shows the first ad's title and reveals the content. On failure it
 * only logs the exception message.
 */
package com.briredex.lanhou.activity.home;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.briredex.lanhou.sdk.model.ad.AdModel;
import com.orhanobut.logger.Logger;

import java.util.List;

class AdListCallback implements ReservoirGetCallback {
	final NearbyFragment fragment;

	AdListCallback(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onSuccess(Object o) {
		// Reservoir hands back an untyped Object, and the cast relies on the read having used
		// AdListTypeToken's List<AdModel> type.
		List<AdModel> ads = (List<AdModel>) o;
		onAdsLoaded(ads);
	}

	public void onAdsLoaded(List<AdModel> ads) {
		fragment.adsList.clear();
		fragment.adsList.addAll(ads);
		fragment.setupBanner(ads);
		fragment.onPageSelected(0);
		fragment.showContentIfReady();
	}

	@Override
	public void onFailure(Exception e) {
		Logger.e(e.getMessage());
	}
}
