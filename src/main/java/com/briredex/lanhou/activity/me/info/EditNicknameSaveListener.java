/*
 * Click handler for the save action that hands straight over to the activity's submitNickname,
 * adding no checks of its own.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class EditNicknameSaveListener implements View.OnClickListener {
    final EditNicknameActivity activity;

    EditNicknameSaveListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitNickname();
    }
}
