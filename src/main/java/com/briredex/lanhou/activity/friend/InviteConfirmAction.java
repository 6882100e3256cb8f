/*
 * Title-bar text action that sends the invite. A tap calls
 * InviteFriendToClubActivity.submitInvite, which checks the selection before sending anything.
 */
package com.briredex.lanhou.activity.friend;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class InviteConfirmAction extends TitleBar.TextAction {
    private final InviteFriendToClubActivity activity;

    InviteConfirmAction(InviteFriendToClubActivity inviteFriendToClubActivity, String string) {
        super(string);
        this.activity = inviteFriendToClubActivity;
    }

    @Override
    public void performAction(View view) {
        activity.submitInvite();
    }
}
