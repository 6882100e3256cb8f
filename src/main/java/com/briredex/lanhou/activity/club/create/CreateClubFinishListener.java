/*
 * Click handler that simply calls finish() on the CreateClubActivity passed to its constructor.
 */
package com.briredex.lanhou.activity.club.create;

import android.view.View;

class CreateClubFinishListener implements View.OnClickListener {

    final CreateClubActivity activity;


    CreateClubFinishListener(CreateClubActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
