/*
 * Click listener that closes the ICreateActivity it was built with whenever the bound view is
 * tapped.
 */
package com.briredex.lanhou.activity.me.create;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ICreateActivity activity;

    FinishClickListener(ICreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
