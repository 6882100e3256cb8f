/*
 * Click handler that closes the ChangePwdTowActivity it was built with by calling finish on it,
 * with no checks or other state.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class ChangePwdTwoCloseListener implements View.OnClickListener {
    final ChangePwdTowActivity activity;

    ChangePwdTwoCloseListener(ChangePwdTowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
