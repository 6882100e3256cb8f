/*
 * Closes the set-result screen by calling finish on it whenever its view is clicked, without
 * submitting anything.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class SetActivityResultCancelClickListener implements View.OnClickListener {

    final SetActivityResultActivity activity;

    SetActivityResultCancelClickListener(SetActivityResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.finish();
    }
}
