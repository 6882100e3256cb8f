/*
 * Click handler that finishes the ClubManagementActivity given to its constructor, closing that
 * screen each time the bound view is tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class ClubManagementCloseListener implements View.OnClickListener {

    final ClubManagementActivity activity;

    ClubManagementCloseListener(ClubManagementActivity clubManagementActivity) {
        activity = clubManagementActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
