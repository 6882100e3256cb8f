package com.briredex.lanhou.activity.home;

import android.widget.PopupWindow;

/**
 * Clears the fragment's filter popup state when the popup closes, e.g. on a tap outside it.
 */
class ActivityFilterDismissListener implements PopupWindow.OnDismissListener {
	final ActivityFragment fragment;

	ActivityFilterDismissListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void onDismiss() {
		fragment.dismissFilterPopup();
	}
}
