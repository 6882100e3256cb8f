/*
 * Sends the chat-message alert switch's new state from the settings list to UpdateUserSettingsApi,
 * authenticated with the session's user id and token.
 */
package com.briredex.lanhou.activity.me.settings;

import android.widget.CompoundButton;

import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UpdateUserSettingsApi;

class OptionCToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity.HeaderAdapter adapter;

    OptionCToggleListener(SettingsActivity.HeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
        // 消息提醒设置
        final UpdateUserSettingsApi api = new UpdateUserSettingsApi();
        // Replies go to SettingsActivity, the adapter's context, whose onSuccess saves the
        // returned settings to the session.
        api.callback = (SettingsActivity) adapter.getContext();
        api.setUserId(SessionManager.getInstance(adapter.getContext().getApplicationContext()).getUserId());
        api.setToken(SessionManager.getInstance(adapter.getContext().getApplicationContext()).getToken());
        // Checked becomes 1, unchecked becomes 0.
        api.setChatMsgAlertEnable(enable ? 1 : 0);
        api.submit();
    }
}
