/*
 * Click handler that finishes the EndClubActivityActivity it holds, closing that screen.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class EndClubCloseListener implements View.OnClickListener {

    final EndClubActivityActivity activity;

    EndClubCloseListener(EndClubActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
