package com.briredex.lanhou.activity.home;

import android.widget.PopupWindow;

/**
 * Clears the fragment's sort popup state when the popup closes, e.g. on a tap outside it.
 */
class ClubSortDismissListener implements PopupWindow.OnDismissListener {
	final ClubFragment fragment;

	ClubSortDismissListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	@Override
	public void onDismiss() {
		fragment.dismissSortPopup();
	}
}
