/*
 * Click handler that finishes the ClubActivityActivity given at construction, closing that screen
 * from whichever view it is attached to.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class ClubActivityCloseListener implements View.OnClickListener {

    final ClubActivityActivity activity;

    ClubActivityCloseListener(ClubActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
