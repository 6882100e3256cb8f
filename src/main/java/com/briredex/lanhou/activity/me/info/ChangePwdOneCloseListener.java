/*
 * Click handler that closes the ChangePwdOneActivity it was built with by calling finish on it,
 * with no checks or other state.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class ChangePwdOneCloseListener implements View.OnClickListener {
    final ChangePwdOneActivity activity;

    ChangePwdOneCloseListener(ChangePwdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
