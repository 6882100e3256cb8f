/*
 * Title-bar back button for ConversationActivity. A click finishes the activity and returns to the
 * previous screen.
 */
package com.briredex.lanhou.activity.message;

import android.view.View;

class ConversationFinishListener implements View.OnClickListener {

    final ConversationActivity activity;

    ConversationFinishListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
