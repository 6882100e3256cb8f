/*
 * Routes taps on the clubs tab's pulldown menu to club creation or to the user's club list, each
 * started only when fragment.ensureLoggedIn() returns true; other positions fall through the
 * switch and do nothing.
 */
package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.navbardrawer.control.PulldownMenuView;

/**
 * Handles pulldown menu taps of the clubs tab. Position 0 opens club creation, and position 1
 * opens the current user's clubs. Both need a login.
 */
class ClubMenuItemListener implements PulldownMenuView.OnMenuItemClickListener {

	final ClubFragment fragment;

	ClubMenuItemListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	/**
	 * Nothing to do when the menu hides.
	 */
	@Override
	public void hideMenu() {

	}

	@Override
	public void onMenuItemClick(AdapterView<?> parent, View view, int position) {
		switch (position) {
			case 0:
				// When ensureLoggedIn returns false, no screen is started.
				if (fragment.ensureLoggedIn()) {
					fragment.startActivity(new Intent(fragment.getActivity(), CreateClubActivity.class));
				}
				break;
			case 1:
				if (fragment.ensureLoggedIn()) {
					Intent intent = new Intent(fragment.getActivity(), UserClubActivity.class);
					// The session's own user id goes in the uid extra, looked up through the
					// application context.
					intent.putExtra("uid", SessionManager.getInstance(fragment.getActivity().getApplicationContext()).getUserId());
					fragment.startActivity(intent);
				}
				break;
		}
	}
}
