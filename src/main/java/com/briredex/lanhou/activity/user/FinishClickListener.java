/*
 * Closes the UserInfoActivity it holds when the view it is attached to is clicked.
 */
package com.briredex.lanhou.activity.user;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    FinishClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
