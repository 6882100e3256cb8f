/*
 * Send gate for ConversationActivity. Every outgoing message passes through onSend. When the
 * friend check has set sendable to false, onSend blocks the message and shows a toast naming the
 * chat; otherwise it returns the message unchanged.
 */
package com.briredex.lanhou.activity.message;

import android.widget.Toast;

import com.briredex.lanhou.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

class SendMessageListener implements RongIM.OnSendMessageListener {

    final ConversationActivity activity;

    SendMessageListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public Message onSend(Message message) {


        // returning null keeps the message from being sent
        if(!activity.sendable) {
            // The unsendable string is formatted with the conversation title.
            Toast.makeText(activity,
                    String.format(activity.getString(R.string.unsendable), activity.title),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        return message;

    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {


        // Returns false after sending, without looking at the error code.
        return false;

    }

}
