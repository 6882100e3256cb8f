/*
 * Closes the history screen when its title bar's left button is clicked; the activity is held only
 * to call finish on it.
 */
package com.briredex.lanhou.activity.activity.user;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    final HistoryActivityActivity activity;

    HistoryBackClickListener(HistoryActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
