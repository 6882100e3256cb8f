/*
 * Click handler that calls dissolveClub() on the ClubManagementActivity it holds, doing nothing
 * else with the tap.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class ClubManagementSubmitListener implements View.OnClickListener {

    final ClubManagementActivity activity;

    ClubManagementSubmitListener(ClubManagementActivity clubManagementActivity) {
        activity = clubManagementActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dissolveClub();
    }
}
