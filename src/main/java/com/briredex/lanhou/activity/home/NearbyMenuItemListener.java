package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.navbardrawer.control.PulldownMenuView;

/**
 * Handles the "+" menu of the nearby tab. Position 0 opens club creation and position 1 opens
 * activity creation, in the order of NearbyFragment.menuTitles. Both need a login.
 */
class NearbyMenuItemListener implements PulldownMenuView.OnMenuItemClickListener {

	final NearbyFragment fragment;

	NearbyMenuItemListener(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void hideMenu() {

	}

	@Override
	public void onMenuItemClick(AdapterView<?> parent, View view, int position) {
		switch (position) {
			case 0:
				if (fragment.checkLoggedIn()) {
					fragment.startActivity(new Intent(fragment.getActivity(), CreateClubActivity.class));
				}
				break;
			case 1:
				if (fragment.checkLoggedIn()) {
					fragment.startActivity(new Intent(fragment.getActivity(), CreateActivityActivity.class));
				}
				break;
		}
	}
}
