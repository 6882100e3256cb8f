/*
 * Receives the result of an agree-friend request sent by FriendApplyAdapter. On success it sets
 * the application to status 1, saves it through the adapter's FriendDao and redraws the list.
 */
package com.briredex.lanhou.adapter;

import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.sdk.a.friend.AgreeFriendRequest;

class ApplyAcceptCallback implements AgreeFriendRequest.AgreeFriendCallback {
    final FriendApplyAdapter adapter;
    private final Friend application;
    private final int position;

    ApplyAcceptCallback(FriendApplyAdapter adapter, Friend application, int position) {
        this.adapter = adapter;
        this.application = application;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        application.setStatu(1);
        adapter.store.updateFriend(application);
        adapter.applications.get(position).setStatu(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed request changes nothing, so the row stays pending and keeps its buttons.
     */
    @Override
    public void onFailure(String error) {
    }
}
