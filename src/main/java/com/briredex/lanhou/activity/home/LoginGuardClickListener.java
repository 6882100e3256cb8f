package com.briredex.lanhou.activity.home;

import android.view.View;

/**
 * When logged out, a tap shows the login dialog. When logged in, it does nothing.
 */
class LoginGuardClickListener implements View.OnClickListener {
	final ActivityFragment fragment;

	LoginGuardClickListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.isLoggedIn()) {
			fragment.showLoginDialog();
		}
	}
}
