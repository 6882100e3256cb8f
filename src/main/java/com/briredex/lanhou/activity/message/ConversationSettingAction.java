/*
 * Title-bar image action that opens ConversationSettingActivity for the current chat. It passes
 * along the conversation type string and the target id, and ConversationActivity picks the icon.
 */
package com.briredex.lanhou.activity.message;

import android.content.Intent;
import android.view.View;

import com.briredex.library.widget.TitleBar;

class ConversationSettingAction extends TitleBar.ImageAction {

    final ConversationActivity activity;

    ConversationSettingAction(ConversationActivity activity, int resId) {

        super(resId);
        this.activity = activity;

    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), ConversationSettingActivity.class);
        intent.putExtra("conversationType", activity.conversationType);
        // The extra key is the lowercase "targetid", the same key ConversationSettingActivity
        // reads.
        intent.putExtra("targetid", activity.targetId);
        activity.startActivity(intent);
    }

}
