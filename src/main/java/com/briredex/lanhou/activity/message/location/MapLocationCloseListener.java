/*
 * Closes the map viewer when the title bar's left button is clicked and does nothing else on the
 * way out.
 */
package com.briredex.lanhou.activity.message.location;

import android.view.View;

class MapLocationCloseListener implements View.OnClickListener {
    final MapLocationActivity activity;

    MapLocationCloseListener(MapLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
