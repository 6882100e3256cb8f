/*
 * Calls submitApplication on the join-application screen for any click of its view, leaving all
 * submission work to that method.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ApplicationJoinSubmitClickListener implements View.OnClickListener {
    final ApplicationJoinActivityActivity activity;

    ApplicationJoinSubmitClickListener(ApplicationJoinActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.submitApplication();
    }

}
