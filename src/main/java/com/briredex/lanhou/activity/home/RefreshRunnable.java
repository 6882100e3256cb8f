package com.briredex.lanhou.activity.home;

/**
 * Shows the refresh indicator on the fragment's refreshLayout when run.
 */
class RefreshRunnable implements Runnable {

	final ActivityFragment fragment;

	RefreshRunnable(ActivityFragment activityFragment) {
		this.fragment = activityFragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing();
	}
}
