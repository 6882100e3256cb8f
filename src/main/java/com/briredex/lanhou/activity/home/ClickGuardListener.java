package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * Filter button: closes the filter popup when it is open, otherwise opens it.
 */
class ClickGuardListener implements View.OnClickListener {
	final ActivityFragment fragment;

	ClickGuardListener(ActivityFragment activityFragment) {
		fragment = activityFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.dismissFilterPopup()) {
			fragment.showFilterPopup();
		}
	}
}
