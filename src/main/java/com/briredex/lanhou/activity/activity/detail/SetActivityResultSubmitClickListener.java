/*
 * Calls submit on the set-result screen for any click of its view; validation and sending happen
 * in that method.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class SetActivityResultSubmitClickListener implements View.OnClickListener {
    final SetActivityResultActivity activity;

    SetActivityResultSubmitClickListener(SetActivityResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.submit();
    }
}
