/*
 * Dialog click handler that asks ClubAnnouncementActivity to delete the one announcement bound at
 * construction.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.DialogInterface;

import com.briredex.lanhou.sdk.model.club.AnnouncementModel;

class ClubAnnouncementDeleteListener implements DialogInterface.OnClickListener {

    final ClubAnnouncementActivity activity;
    private final AnnouncementModel announcement;

    ClubAnnouncementDeleteListener(ClubAnnouncementActivity activity, AnnouncementModel announcement) {
        this.activity = activity;
        this.announcement = announcement;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In an item-list dialog, which is the tapped row, so only the first row deletes; button
        // presses report negative constants such as BUTTON_POSITIVE (-1) and are ignored.
        if (which == 0) {
            activity.deleteAnnouncement(announcement);
        }
    }

}
