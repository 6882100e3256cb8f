/*
 * Relays RongIM conversation clicks to ConversationActivity. A portrait tap opens that user's
 * profile, and a message tap goes to openMessage. Long clicks and link clicks do nothing extra.
 * Every callback returns false, so none reports the event as consumed.
 */
package com.briredex.lanhou.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briredex.lanhou.activity.user.UserActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

class ConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    final ConversationActivity activity;

    ConversationBehaviorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                                       UserInfo user) {

        Intent intent = new Intent(this.activity, UserActivity.class);
        // The user id string must parse as a long, or parseLong throws before the profile opens.
        intent.putExtra("uid", Long.parseLong(user.getUserId()));
        this.activity.startActivity(intent);

        return false;

    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        // The kit's context is passed on, so openMessage starts its screens through it.
        this.activity.openMessage(context, message);

        return false;

    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

}
