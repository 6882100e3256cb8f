/*
 * Click listener that finishes VenueOrderPayCompleteActivity, which attaches it to the done button
 * of that screen.
 */
package com.briredex.lanhou.activity.venue.order;

import android.view.View;

class PayCompleteDoneListener implements View.OnClickListener {
    final VenueOrderPayCompleteActivity activity;

    PayCompleteDoneListener(VenueOrderPayCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
