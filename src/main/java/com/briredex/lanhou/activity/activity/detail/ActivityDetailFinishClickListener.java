/*
 * Closes the activity detail screen by calling finish on it whenever its view is clicked; the view
 * argument is unused.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ActivityDetailFinishClickListener implements View.OnClickListener {

    final ActivityDetailActivity activity;

    ActivityDetailFinishClickListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.finish();
    }
}
