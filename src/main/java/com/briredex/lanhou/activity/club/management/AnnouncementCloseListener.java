/*
 * Click handler that finishes the PostNewAnnouncementActivity it was built with, closing that
 * screen when its bound view is tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class AnnouncementCloseListener implements View.OnClickListener {

    final PostNewAnnouncementActivity activity;

    AnnouncementCloseListener(PostNewAnnouncementActivity newAnnouncementActivity) {
        activity = newAnnouncementActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
