package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * Sort button of the clubs tab: closes the sport type popup when it is open, otherwise opens it.
 */
class ClubPermissionCheckListener implements View.OnClickListener {
	final ClubFragment fragment;

	ClubPermissionCheckListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.dismissSortPopup()) {
			fragment.showSortPopup();
		}
	}
}
