package com.briredex.lanhou.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briredex.lanhou.manager.unread.SessionManager;

/**
 * Updates the unread badge of the message tab whenever the unread counts change (action
 * android.intent.action.RONGCLOUDMESSAGE). A total of zero hides the badge.
 */
class HomeUnreadReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeUnreadReceiver(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.badgeView == null) {
			return;
		}
		int unreadCount = SessionManager.getInstance(activity.getApplicationContext()).getTotalUnreadCount();
		if (unreadCount > 0) {
			activity.badgeView.setText(unreadCount + "");
			activity.badgeView.show();
		} else {
			activity.badgeView.hide();
		}
	}
}
