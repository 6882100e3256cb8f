/*
 * Runnable, posted by RequestJoinClubDetailActivity, that puts that activity's request list into
 * its refreshing state when it runs.
 */
package com.briredex.lanhou.activity.club.management;

class RequestJoinRefreshTask implements Runnable {

    final RequestJoinClubDetailActivity activity;

    RequestJoinRefreshTask(RequestJoinClubDetailActivity requestJoinClubDetailActivity) {
        activity = requestJoinClubDetailActivity;
    }

    @Override
    public void run() {
        activity.requestListView.setRefreshing();
    }
}
