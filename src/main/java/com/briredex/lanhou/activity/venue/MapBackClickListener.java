/*
 * Closes the venue map screen when its title bar's left button is tapped, by finishing the held
 * activity.
 */
package com.briredex.lanhou.activity.venue;

import android.view.View;

class MapBackClickListener implements View.OnClickListener {

    final VenueMapActivity activity;

    MapBackClickListener(VenueMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
