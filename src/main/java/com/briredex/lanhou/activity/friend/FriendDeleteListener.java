/*
 * Deletes a friend once the user confirms the dialog. The context-menu info captured when the
 * dialog was built supplies the list position, which is passed to FriendListActivity.deleteFriend.
 */
package com.briredex.lanhou.activity.friend;

import android.content.DialogInterface;
import android.widget.AdapterView;

class FriendDeleteListener implements DialogInterface.OnClickListener {
    private final FriendListActivity activity;
    private final AdapterView.AdapterContextMenuInfo info;

    FriendDeleteListener(FriendListActivity friendListActivity, AdapterView.AdapterContextMenuInfo info) {
        this.activity = friendListActivity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFriend(info.position);
    }
}
