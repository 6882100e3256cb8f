package com.briredex.lanhou.activity.home;

import android.widget.PopupWindow;

/**
 * Clears the fragment's filter popup state when the popup closes, e.g. on a tap outside it.
 */
class ClubFilterDismissListener implements PopupWindow.OnDismissListener {
	final ClubFragment fragment;

	ClubFilterDismissListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	@Override
	public void onDismiss() {
		fragment.dismissFilterPopup();
	}
}
