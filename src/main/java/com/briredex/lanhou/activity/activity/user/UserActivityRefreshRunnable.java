/*
 * Puts the main activity list into its refreshing state when run; loadActivities posts it with a
 * 300 ms delay at start-up and after each filter choice.
 */
package com.briredex.lanhou.activity.activity.user;

class UserActivityRefreshRunnable implements Runnable {
    final UserActivityActivity activity;

    UserActivityRefreshRunnable(UserActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }
}
