/*
 * Click listener that finishes the VenueOrderEventActivity passed to its constructor, whichever
 * view it is attached to is clicked.
 */
package com.briredex.lanhou.activity.venue.order;

import android.view.View;

class EventOrderFinishListener implements View.OnClickListener {
    final VenueOrderEventActivity activity;

    EventOrderFinishListener(VenueOrderEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
