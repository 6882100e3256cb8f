/*
 * Puts the history list into its refreshing state when run; HistoryActivityActivity posts it with
 * a 300 ms delay to start the first load.
 */
package com.briredex.lanhou.activity.activity.user;

class HistoryRefreshRunnable implements Runnable {
    final HistoryActivityActivity activity;

    HistoryRefreshRunnable(HistoryActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }
}
