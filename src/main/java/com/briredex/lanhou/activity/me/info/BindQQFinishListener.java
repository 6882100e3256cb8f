/*
 * Finishes BindQQActivity when the view this listener is set on is clicked.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class BindQQFinishListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQFinishListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
