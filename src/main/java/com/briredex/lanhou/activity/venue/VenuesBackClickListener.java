/*
 * Closes the venue list screen when its title bar's left button is tapped, by finishing the held
 * activity.
 */
package com.briredex.lanhou.activity.venue;

import android.view.View;

class VenuesBackClickListener implements View.OnClickListener {

    final VenuesActivity activity;

    VenuesBackClickListener(VenuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
