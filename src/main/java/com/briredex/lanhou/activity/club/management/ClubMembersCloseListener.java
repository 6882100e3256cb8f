/*
 * Click handler that finishes the ClubMembersActivity it holds, closing that screen each time its
 * bound view is tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class ClubMembersCloseListener implements View.OnClickListener {

    final ClubMembersActivity activity;

    ClubMembersCloseListener(ClubMembersActivity clubMembersActivity) {
        activity = clubMembersActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
