/*
 * Title bar back-button listener for EditProfileActivity; a click simply finishes the activity it
 * was constructed with.
 */
package com.briredex.lanhou.activity.me.settings;

import android.view.View;

class EditProfileFinishListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileFinishListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
