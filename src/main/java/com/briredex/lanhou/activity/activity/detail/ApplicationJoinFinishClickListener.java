/*
 * Closes the join-application screen by calling finish on it whenever its view is clicked; the
 * view argument is never read.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ApplicationJoinFinishClickListener implements View.OnClickListener {
    final ApplicationJoinActivityActivity activity;

    ApplicationJoinFinishClickListener(ApplicationJoinActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.finish();
    }

}
