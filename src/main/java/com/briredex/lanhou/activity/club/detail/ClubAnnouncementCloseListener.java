/*
 * Click handler that closes the announcement screen by calling finish() on the
 * ClubAnnouncementActivity it was constructed with.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class ClubAnnouncementCloseListener implements View.OnClickListener {

    final ClubAnnouncementActivity activity;

    ClubAnnouncementCloseListener(ClubAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
