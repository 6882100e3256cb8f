package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * Opens the pulldown menu only while it is not already showing.
 */
class ClickGuardListener implements View.OnClickListener {
	final ActivityFragment fragment;

	ClickGuardListener(ActivityFragment activityFragment) {
		fragment = activityFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.isMenuShowing()) {
			fragment.showPulldownMenu();
		}
	}
}
