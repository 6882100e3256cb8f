/*
 * On any click of its view, opens the detail screen's quit dialog through showQuitDialog; the
 * clicked view is not inspected.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ActivityDetailEditClickListener implements View.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailEditClickListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.showQuitDialog();
    }

}
