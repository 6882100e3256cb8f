/*
 * Click listener that finishes VenueOrderPayActivity, which attaches it to the left button of its
 * title bar.
 */
package com.briredex.lanhou.activity.venue.order;

import android.view.View;

class PayFinishListener implements View.OnClickListener {
    final VenueOrderPayActivity activity;

    PayFinishListener(VenueOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
