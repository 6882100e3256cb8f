/*
 * A click listener that closes the user agreement screen by finishing its activity.
 */
package com.briredex.lanhou.activity.launcher;

import android.view.View;

class UserAgreementCloseListener implements View.OnClickListener {
    final UserAgreementActivity activity;
    UserAgreementCloseListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
