/*
 * Click listener for the About screen's title bar back button; a click finishes the
 * AboutSoftwareActivity it holds.
 */
package com.briredex.lanhou.activity.me.settings;

import android.view.View;

class AboutFinishListener implements View.OnClickListener{
    final AboutSoftwareActivity activity;

    AboutFinishListener(AboutSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
