/*
 * Handles the confirm button of the clear-history dialog. It asks the RongIM client to delete
 * every stored message of the settings activity's conversation, using GROUP or PRIVATE according
 * to its isGroup flag.
 */
package com.briredex.lanhou.activity.message;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ClearMessagesListener implements DialogInterface.OnClickListener {

    final ConversationSettingActivity activity;

    ClearMessagesListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // No result callback is passed, so the outcome of the clear is not observed.
        RongIM.getInstance().getRongIMClient().clearMessages(
            activity.isGroup ?
                    Conversation.ConversationType.GROUP :
                    Conversation.ConversationType.PRIVATE, activity.targetId, null);

    }

}
