/*
 * Click listener that finishes VenueOrderPayCompleteActivity, which attaches it to the left button
 * of that screen's title bar.
 */
package com.briredex.lanhou.activity.venue.order;

import android.view.View;

class PayCompleteFinishListener implements View.OnClickListener {
    final VenueOrderPayCompleteActivity activity;

    PayCompleteFinishListener(VenueOrderPayCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
