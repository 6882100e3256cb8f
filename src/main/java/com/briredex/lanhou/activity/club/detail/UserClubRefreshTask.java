/*
 * Runnable posted by UserClubActivity that sets its list refreshing, which starts the first club
 * load.
 */
package com.briredex.lanhou.activity.club.detail;

class UserClubRefreshTask implements Runnable {

    final UserClubActivity activity;

    UserClubRefreshTask(UserClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }

}
