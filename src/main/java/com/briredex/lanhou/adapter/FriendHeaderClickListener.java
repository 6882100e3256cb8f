/*
 * Reports the friend uid of a tapped avatar to the adapter's listener. The listener is read at
 * click time, so one set after binding still applies, and with none set the tap is ignored.
 */
package com.briredex.lanhou.adapter;

import android.view.View;

class FriendHeaderClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final long headerId;

    FriendHeaderClickListener(FriendListAdapter adapter, long headerId) {
        this.adapter = adapter;
        this.headerId = headerId;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onHeaderClick(headerId);
        }
    }
}
