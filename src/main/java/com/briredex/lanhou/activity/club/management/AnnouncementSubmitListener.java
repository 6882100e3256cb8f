/*
 * Click handler that forwards each tap on its bound view to submit() on the
 * PostNewAnnouncementActivity passed to its constructor.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class AnnouncementSubmitListener implements View.OnClickListener {

    final PostNewAnnouncementActivity activity;

    AnnouncementSubmitListener(PostNewAnnouncementActivity newAnnouncementActivity) {
        activity = newAnnouncementActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
