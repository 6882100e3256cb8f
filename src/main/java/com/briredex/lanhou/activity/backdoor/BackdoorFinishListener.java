/*
 * Click listener for the title bar's left button that finishes the BackdoorActivity it was built
 * with.
 */
package com.briredex.lanhou.activity.backdoor;

import android.view.View;

class BackdoorFinishListener implements View.OnClickListener {

    final BackdoorActivity activity;

    BackdoorFinishListener(BackdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
