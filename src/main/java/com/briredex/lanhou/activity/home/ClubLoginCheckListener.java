package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * Filter button of the clubs tab: closes the filter popup when it is open, otherwise opens it.
 */
class ClubLoginCheckListener implements View.OnClickListener {
	final ClubFragment fragment;

	ClubLoginCheckListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.dismissFilterPopup()) {
			fragment.showFilterPopup();
		}
	}
}
