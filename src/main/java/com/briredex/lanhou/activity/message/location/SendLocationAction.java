/*
 * Title bar text action that sends the selected address by calling sendLocation on the picker
 * activity; the caller supplies its label.
 */
package com.briredex.lanhou.activity.message.location;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class SendLocationAction extends TitleBar.TextAction {
    final ConversationMapActivity activity;

    SendLocationAction(ConversationMapActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.sendLocation();
    }
}
