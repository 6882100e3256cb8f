/*
 * Closes the activity members screen by calling finish on it whenever its view is clicked; the
 * view argument is unused.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class ActivityMembersFinishClickListener implements View.OnClickListener {
    final ActivityMembersActivity activity;

    ActivityMembersFinishClickListener(ActivityMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.finish();
    }
}
