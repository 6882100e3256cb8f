/*
 * Closes the location picker without sending anything when the title bar's left button is clicked.
 */
package com.briredex.lanhou.activity.message.location;

import android.view.View;

class ConversationMapCloseListener implements View.OnClickListener {
    final ConversationMapActivity activity;

    ConversationMapCloseListener(ConversationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
