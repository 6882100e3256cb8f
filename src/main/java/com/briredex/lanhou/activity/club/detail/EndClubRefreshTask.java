/*
 * Runnable that switches the EndClubActivityActivity list into its refreshing state through the
 * package-visible listView field.
 */
package com.briredex.lanhou.activity.club.detail;

class EndClubRefreshTask implements Runnable {

    final EndClubActivityActivity activity;

    EndClubRefreshTask(EndClubActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }

}
