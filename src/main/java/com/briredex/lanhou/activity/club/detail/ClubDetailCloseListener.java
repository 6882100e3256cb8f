/*
 * Click handler that finishes the ClubDetailActivity it holds, closing the club detail screen.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class ClubDetailCloseListener implements View.OnClickListener {

    final ClubDetailActivity activity;

    ClubDetailCloseListener(ClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
