package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * Sort button: closes the sport type popup when it is open, otherwise opens it.
 */
class LoginGuardClickListener implements View.OnClickListener {
	final ActivityFragment fragment;

	LoginGuardClickListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.dismissSortPopup()) {
			fragment.showSortPopup();
		}
	}
}
