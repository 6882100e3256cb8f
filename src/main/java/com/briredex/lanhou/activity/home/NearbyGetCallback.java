package com.briredex.lanhou.activity.home;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;
import com.orhanobut.logger.Logger;

/**
 * Applies the cached nearby data. It does the same steps as NearbyFragment.onSuccess, except it
 * does not cache again.
 */
class NearbyGetCallback implements ReservoirGetCallback {
	final NearbyFragment fragment;

	NearbyGetCallback(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onSuccess(Object o) {
		NearbyModel nearby = (NearbyModel) o;
		fragment.nearbyData = nearby;
		fragment.adapter.setNearby(nearby);
		fragment.adapter.notifyDataSetChanged();
		fragment.showContentIfReady();
	}

	@Override
	public void onFailure(Exception e) {
		Logger.e(e.getMessage());
	}
}
