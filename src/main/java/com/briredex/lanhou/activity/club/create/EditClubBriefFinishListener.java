/*
 * Click handler that calls finish() on its EditClubBriefActivity, closing the brief editor without
 * posting anything.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class EditClubBriefFinishListener implements View.OnClickListener {

    final EditClubBriefActivity activity;


    EditClubBriefFinishListener(EditClubBriefActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
