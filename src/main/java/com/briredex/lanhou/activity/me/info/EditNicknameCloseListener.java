/*
 * Click handler that closes the EditNicknameActivity it was built with by calling finish on it,
 * with no checks or other state.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class EditNicknameCloseListener implements View.OnClickListener {
    final EditNicknameActivity activity;

    EditNicknameCloseListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
