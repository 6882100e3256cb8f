/*
 * Runnable that puts the announcement list into its refreshing state, reading the activity's
 * package-visible listView when it runs.
 */
package com.briredex.lanhou.activity.club.detail;

class ClubAnnouncementRefreshTask implements Runnable {

    final ClubAnnouncementActivity activity;

    ClubAnnouncementRefreshTask(ClubAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }

}
