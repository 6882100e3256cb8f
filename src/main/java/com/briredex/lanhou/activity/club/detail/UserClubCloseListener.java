/*
 * Click handler that finishes the UserClubActivity it holds, closing the user's club list.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class UserClubCloseListener implements View.OnClickListener {

    final UserClubActivity activity;

    UserClubCloseListener(UserClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
