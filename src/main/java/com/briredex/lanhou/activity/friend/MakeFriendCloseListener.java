/*
 * Closes the friend-request screen when the title bar's left control is clicked, by finishing
 * MakeFriendActivity.
 */
package com.briredex.lanhou.activity.friend;

import android.view.View;

class MakeFriendCloseListener implements View.OnClickListener {
    private final MakeFriendActivity activity;

    MakeFriendCloseListener(MakeFriendActivity makeFriendActivity) {
        this.activity = makeFriendActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
