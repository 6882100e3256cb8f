/*
 * A click listener that closes the register screen by finishing its activity.
 */
package com.briredex.lanhou.activity.launcher;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
