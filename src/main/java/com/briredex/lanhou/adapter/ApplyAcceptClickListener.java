/*
 * Click handler for a row's accept button. It carries the application and list position captured
 * at bind time and passes them to FriendApplyAdapter.acceptApplication, which sends the network
 * request.
 */
package com.briredex.lanhou.adapter;

import android.view.View;

import com.briredex.lanhou.entity.Friend;

class ApplyAcceptClickListener implements View.OnClickListener {
    final FriendApplyAdapter adapter;
    private final Friend application;
    private final int position;

    ApplyAcceptClickListener(FriendApplyAdapter adapter, Friend application, int position) {
        this.adapter = adapter;
        this.application = application;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.acceptApplication(application, position);
    }
}
