package com.briredex.lanhou.activity.home;

import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.orhanobut.logger.Logger;

/**
 * Result of caching the nearby data. A failed write is only logged; the screen keeps its data.
 */
class NearbySavePutCallback implements ReservoirPutCallback {
	final NearbyFragment fragment;

	NearbySavePutCallback(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(Exception e) {
		Logger.e(e.getMessage());
	}
}
