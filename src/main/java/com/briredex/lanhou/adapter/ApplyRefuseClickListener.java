/*
 * Click handler for a row's refuse button. It carries the application and position captured at
 * bind time and passes them to FriendApplyAdapter.refuseApplication, which sets status 2 locally
 * with no network call.
 */
package com.briredex.lanhou.adapter;

import android.view.View;

import com.briredex.lanhou.entity.Friend;

class ApplyRefuseClickListener implements View.OnClickListener {
    final FriendApplyAdapter adapter;
    private final Friend application;
    private final int position;

    ApplyRefuseClickListener(FriendApplyAdapter adapter, Friend application, int position) {
        this.adapter = adapter;
        this.application = application;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.refuseApplication(application, position);
    }
}
