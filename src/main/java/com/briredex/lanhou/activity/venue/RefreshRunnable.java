/*
 * Puts the venues list into its refreshing state when run; VenuesActivity posts it with a short
 * delay instead of issuing a request directly.
 */
package com.briredex.lanhou.activity.venue;

class RefreshRunnable implements Runnable {

    final VenuesActivity activity;

    RefreshRunnable(VenuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }
}
