package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.view.View;

import com.briredex.lanhou.activity.activity.search.ActivitySearchActivity;

/**
 * Opens the activity search screen from the search bar of the activities tab.
 */
class SearchClickListener implements View.OnClickListener {
	final ActivityFragment fragment;

	SearchClickListener(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), ActivitySearchActivity.class));
	}
}
