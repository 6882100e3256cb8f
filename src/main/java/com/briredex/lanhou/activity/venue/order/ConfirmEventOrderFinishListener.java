/*
 * Click listener that finishes the VenueConfirmEventOrderActivity given at construction, whichever
 * view it is attached to is clicked.
 */
package com.briredex.lanhou.activity.venue.order;

import android.view.View;

class ConfirmEventOrderFinishListener implements View.OnClickListener {
    final VenueConfirmEventOrderActivity activity;

    ConfirmEventOrderFinishListener(VenueConfirmEventOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
