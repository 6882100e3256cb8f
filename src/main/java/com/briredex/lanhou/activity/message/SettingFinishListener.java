/*
 * Title-bar back button for ConversationSettingActivity. A click finishes the settings screen and
 * returns to the conversation.
 */
package com.briredex.lanhou.activity.message;

import android.view.View;

class SettingFinishListener implements View.OnClickListener {

    final ConversationSettingActivity activity;

    SettingFinishListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
