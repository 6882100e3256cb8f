/*
 * Finishes BindWechatActivity when the view this listener is set on is clicked.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class BindWechatFinishListener implements View.OnClickListener {
    final BindWechatActivity activity;

    BindWechatFinishListener(BindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
