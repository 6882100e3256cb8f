/*
 * Closes the invite screen when the title bar's left control is clicked, by finishing
 * InviteFriendToClubActivity.
 */
package com.briredex.lanhou.activity.friend;

import android.view.View;

class InviteCloseListener implements View.OnClickListener {
    private final InviteFriendToClubActivity activity;

    InviteCloseListener(InviteFriendToClubActivity inviteFriendToClubActivity) {
        this.activity = inviteFriendToClubActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
