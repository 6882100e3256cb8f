/*
 * Forwards a click on the attached view to BindQQActivity.showUnbindDialog and keeps no state of
 * its own.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class BindQQSubmitListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQSubmitListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUnbindDialog();
    }
}
