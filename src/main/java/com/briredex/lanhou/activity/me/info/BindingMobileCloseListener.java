/*
 * Click handler that closes the BindingMobileActivity it was built with by calling finish on it,
 * with no checks or other state.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class BindingMobileCloseListener implements View.OnClickListener {
    final BindingMobileActivity activity;

    BindingMobileCloseListener(BindingMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
