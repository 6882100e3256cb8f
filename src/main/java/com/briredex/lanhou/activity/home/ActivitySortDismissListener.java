package com.briredex.lanhou.activity.home;

import android.widget.PopupWindow;

/**
 * Clears the fragment's sort popup state when the popup closes, e.g. on a tap outside it.
 */
class ActivitySortDismissListener implements PopupWindow.OnDismissListener {
	final ActivityFragment fragment;

	ActivitySortDismissListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void onDismiss() {
		fragment.dismissSortPopup();
	}
}
