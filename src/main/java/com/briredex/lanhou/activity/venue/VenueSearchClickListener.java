/*
 * Opens the venue search screen from the venue list's search bar.
 */
package com.briredex.lanhou.activity.venue;

import android.content.Intent;
import android.view.View;

class VenueSearchClickListener implements View.OnClickListener {

    final VenuesActivity activity;

    VenueSearchClickListener(VenuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VenueSearchActivity.class);
        activity.startActivity(intent);
    }
}
