/*
 * Click handler that forwards a tap to submitBrief() on its EditClubBriefActivity, which validates
 * the brief and posts it.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class EditClubBriefSubmitListener implements View.OnClickListener {

    final EditClubBriefActivity activity;


    EditClubBriefSubmitListener(EditClubBriefActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.submitBrief();
    }
}
