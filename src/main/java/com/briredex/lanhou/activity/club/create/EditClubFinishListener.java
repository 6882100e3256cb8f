/*
 * Click handler that calls finish() on its EditClubActivity; it is set as that screen's title-bar
 * left action.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class EditClubFinishListener implements View.OnClickListener {

    final EditClubActivity activity;

    EditClubFinishListener(EditClubActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
