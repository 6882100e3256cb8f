/*
 * Runnable posted by IngClubActivityActivity to set its list refreshing, which starts the first
 * page load.
 */
package com.briredex.lanhou.activity.club.detail;

class IngClubRefreshTask implements Runnable {

    final IngClubActivityActivity activity;

    IngClubRefreshTask(IngClubActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }

}
