/*
 * Back-button listener for FeedbackActivity's title bar; a click finishes the activity without
 * submitting anything.
 */
package com.briredex.lanhou.activity.me.settings;

import android.view.View;

class FeedbackFinishListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
