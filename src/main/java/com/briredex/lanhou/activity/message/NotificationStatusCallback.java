/*
 * Receives the conversation's notification status from the RongIM client and reflects it on the
 * settings screen's do-not-disturb switch. On error, the switch is left as it was.
 */
package com.briredex.lanhou.activity.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusCallback extends RongIMClient.ResultCallback {

    final ConversationSettingActivity activity;

    NotificationStatusCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    public void applyNotificationStatus(Conversation.ConversationNotificationStatus status) {
        // the switch is on when notifications are muted
        this.activity.freeSwitch.setChecked(status.getValue() == 0);
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped result is cast to the notification status enum before it is applied.
        applyNotificationStatus((Conversation.ConversationNotificationStatus) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

}
