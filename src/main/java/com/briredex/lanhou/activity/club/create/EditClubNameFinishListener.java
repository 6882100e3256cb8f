/*
 * Click handler that calls finish() on its EditClubNameActivity, leaving the name editor without
 * posting a result.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class EditClubNameFinishListener implements View.OnClickListener {

    final EditClubNameActivity activity;


    EditClubNameFinishListener(EditClubNameActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
