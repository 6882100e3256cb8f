package com.briredex.lanhou.activity.home;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

/**
 * Creates banner page holders. BannerHolder is an inner class, so it needs the fragment as its
 * outer instance.
 */
class NearbyBannerHolderCreator implements CBViewHolderCreator {
	final NearbyFragment fragment;

	NearbyBannerHolderCreator(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public NearbyFragment.BannerHolder createHolder() {
		return fragment.new BannerHolder();
	}
}
