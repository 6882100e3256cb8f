/*
 * Finishes SelectSportsTypeActivity when the title bar's left button is clicked, so no selection
 * is posted on EventBus.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

class SportsTypeCloseListener implements View.OnClickListener {
    final SelectSportsTypeActivity sportsTypeActivity;

    SportsTypeCloseListener(SelectSportsTypeActivity sportsTypeActivity) {
        this.sportsTypeActivity = sportsTypeActivity;
    }

    @Override
    public void onClick(View view) {
        sportsTypeActivity.finish();
    }
}
