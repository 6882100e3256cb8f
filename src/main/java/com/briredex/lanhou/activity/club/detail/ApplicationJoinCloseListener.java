/*
 * Click handler that closes the join-application screen by finishing the
 * ApplicationJoinClubActivity it was built with, whatever view was clicked.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class ApplicationJoinCloseListener implements View.OnClickListener {

    final ApplicationJoinClubActivity activity;

    ApplicationJoinCloseListener(ApplicationJoinClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
