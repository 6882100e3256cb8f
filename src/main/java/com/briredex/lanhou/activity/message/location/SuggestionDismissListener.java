/*
 * Listens for the suggestion popup closing and does nothing on dismiss, so closing it leaves the
 * map, marker and results unchanged.
 */
package com.briredex.lanhou.activity.message.location;

import android.widget.PopupWindow;

class SuggestionDismissListener implements PopupWindow.OnDismissListener {
    final ConversationMapActivity activity;

    SuggestionDismissListener(ConversationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }
}
