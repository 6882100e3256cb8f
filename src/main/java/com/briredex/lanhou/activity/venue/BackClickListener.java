/*
 * Closes the venue list screen's sibling, the venue detail screen, when its title bar's left
 * button is tapped, by finishing the held activity.
 */
package com.briredex.lanhou.activity.venue;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final VenueDetailActivity activity;

    BackClickListener(VenueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
