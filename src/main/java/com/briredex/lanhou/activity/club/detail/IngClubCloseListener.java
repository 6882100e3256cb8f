/*
 * Click handler that finishes the IngClubActivityActivity it holds, closing the club activity
 * list.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

class IngClubCloseListener implements View.OnClickListener {

    final IngClubActivityActivity activity;

    IngClubCloseListener(IngClubActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
