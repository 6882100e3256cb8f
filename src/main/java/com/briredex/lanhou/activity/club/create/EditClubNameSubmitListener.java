/*
 * Click handler that forwards a tap to submitName() on its EditClubNameActivity for validation and
 * posting.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class EditClubNameSubmitListener implements View.OnClickListener {

    final EditClubNameActivity activity;


    EditClubNameSubmitListener(EditClubNameActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.submitName();
    }
}
