package com.briredex.lanhou.activity.home;

/**
 * Shows the refresh indicator on the fragment's listView when run.
 */
class RefreshRunnable implements Runnable {

	final ActivityFragment fragment;

	RefreshRunnable(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void run() {
		fragment.listView.setRefreshing();
	}
}
