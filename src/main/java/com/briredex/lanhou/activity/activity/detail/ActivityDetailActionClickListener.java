/*
 * Forwards any click on its view to the detail screen's applyJoin method, without looking at which
 * view was clicked.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ActivityDetailActionClickListener implements View.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailActionClickListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.applyJoin();
    }
}
