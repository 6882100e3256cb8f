package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.view.View;

import com.briredex.lanhou.activity.club.search.ClubSearchActivity;

/**
 * Opens the club search screen from the search bar of the clubs tab.
 */
class ClubSearchClickListener implements View.OnClickListener {
	final ClubFragment fragment;

	ClubSearchClickListener(ClubFragment clubFragment) {
		this.fragment = clubFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), ClubSearchActivity.class));
	}
}
