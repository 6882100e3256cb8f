/*
 * Closes the friend list when the title bar's left control is clicked, by finishing the activity.
 */
package com.briredex.lanhou.activity.friend;

import android.view.View;

class FriendListCloseListener implements View.OnClickListener {
    private final FriendListActivity activity;

    FriendListCloseListener(FriendListActivity friendListActivity) {
        this.activity = friendListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
