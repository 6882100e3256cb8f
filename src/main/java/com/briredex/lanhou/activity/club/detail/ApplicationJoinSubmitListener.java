/*
 * Click handler that passes any click to submit() on the ApplicationJoinClubActivity it holds, so
 * that activity does all of the submission work.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class ApplicationJoinSubmitListener implements View.OnClickListener {

    final ApplicationJoinClubActivity activity;

    ApplicationJoinSubmitListener(ApplicationJoinClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }

}
