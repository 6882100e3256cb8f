/*
 * Title-bar back button for SubConversationListActivity. A click finishes the activity, which
 * leads to its onDestroy unread reset.
 */
package com.briredex.lanhou.activity.message;

import android.view.View;

class NoticeFinishListener implements View.OnClickListener {

    final SubConversationListActivity activity;

    NoticeFinishListener(SubConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
