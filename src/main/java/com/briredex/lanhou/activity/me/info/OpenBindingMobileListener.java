/*
 * Opens BindingMobileActivity from BindMobileActivity when the attached view is clicked. No extras
 * are added, so the current number is not passed along.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.Intent;
import android.view.View;

class OpenBindingMobileListener implements View.OnClickListener {
    final BindMobileActivity activity;

    OpenBindingMobileListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BindingMobileActivity.class);
        activity.startActivity(intent);
    }
}
