/*
 * Click listener that finishes the RemindActivity given to it; it serves as the title bar's left
 * button.
 */
package com.briredex.lanhou.activity.me.remind;

import android.view.View;

class RemindBackClickListener implements View.OnClickListener {

    private final RemindActivity activity;

    RemindBackClickListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
