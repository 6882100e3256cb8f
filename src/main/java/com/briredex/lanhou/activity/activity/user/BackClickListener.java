/*
 * Closes the user activity screen when its title bar's left button is clicked, by calling finish
 * on the held activity.
 */
package com.briredex.lanhou.activity.activity.user;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final UserActivityActivity activity;

    BackClickListener(UserActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
