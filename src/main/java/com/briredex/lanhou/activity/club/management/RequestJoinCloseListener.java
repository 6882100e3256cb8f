/*
 * Click handler, set as the title bar's left action in RequestJoinClubDetailActivity, that
 * finishes that activity when tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class RequestJoinCloseListener implements View.OnClickListener {

    final RequestJoinClubDetailActivity activity;

    RequestJoinCloseListener(RequestJoinClubDetailActivity requestJoinClubDetailActivity) {
        activity = requestJoinClubDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
