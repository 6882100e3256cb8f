package com.briredex.lanhou.activity.home;

import com.anupcowkur.reservoir.ReservoirPutCallback;

/**
 * Result of caching the banner list. Both outcomes are ignored; the banners are fetched again on
 * the next start.
 */
class NearbySilentPutCallback implements ReservoirPutCallback {
	final NearbyFragment fragment;

	NearbySilentPutCallback(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(Exception e) {
	}
}
