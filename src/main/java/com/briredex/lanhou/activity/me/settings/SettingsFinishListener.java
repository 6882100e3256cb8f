/*
 * Back-button listener for the settings title bar; a click finishes the SettingsActivity passed to
 * the constructor.
 */
package com.briredex.lanhou.activity.me.settings;

import android.view.View;

class SettingsFinishListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFinishListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
