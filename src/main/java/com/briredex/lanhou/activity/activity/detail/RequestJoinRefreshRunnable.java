/*
 * When run, puts the join-request screen's pull-to-refresh list into its refreshing state; it does
 * nothing else.
 */
package com.briredex.lanhou.activity.activity.detail;

class RequestJoinRefreshRunnable implements Runnable {
    final RequestJoinActivityDetailActivity activity;

    RequestJoinRefreshRunnable(RequestJoinActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }
}
