/*
 * Handles taps in ActivityFragment's pulldown menu. Position 0 opens CreateActivityActivity and
 * position 1 opens UserActivityActivity, and each first has to pass the fragment's login check.
 * Any other position does nothing, and hideMenu has no behavior.
 */
package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.navbardrawer.control.PulldownMenuView;

class MenuItemClickListener implements PulldownMenuView.OnMenuItemClickListener {

	final ActivityFragment fragment;

	MenuItemClickListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void hideMenu() {

	}

	@Override
	public void onMenuItemClick(AdapterView<?> parent, View view, int position) { // start Activity
		// position is the zero-based row of the tapped menu item, so the case numbers follow the
		// order of the menu entries.
		switch (position) {
			// Create Activity
			case 0:
				// Both entries require login. ensureLoggedIn opens the login screen and returns
				// false otherwise.
				if (fragment.ensureLoggedIn()) {
					Intent intent = new Intent(fragment.getActivity(), CreateActivityActivity.class);
					fragment.startActivity(intent);
				}
				break;
			// Lookup My Activity
			case 1:
				if (fragment.ensureLoggedIn()) {
					// The uid extra is read from SessionManager's current user id at tap time,
					// after the login check has passed.
					Intent intent = new Intent(fragment.getActivity(), UserActivityActivity.class);
					// Set the extra To uid
					intent.putExtra("uid", SessionManager.getInstance(fragment.getActivity().getApplicationContext()).getUserId());
					fragment.startActivity(intent);
				}
				break;
		}
	}
}
