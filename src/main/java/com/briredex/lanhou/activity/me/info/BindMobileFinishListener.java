/*
 * Finishes BindMobileActivity when the view this listener is set on is clicked.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class BindMobileFinishListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileFinishListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
