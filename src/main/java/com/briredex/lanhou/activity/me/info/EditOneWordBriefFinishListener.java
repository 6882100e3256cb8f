/*
 * Finishes EditOneWordBriefActivity when the view this listener is set on is clicked. Nothing is
 * submitted from here.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class EditOneWordBriefFinishListener implements View.OnClickListener {
    final EditOneWordBriefActivity activity;

    EditOneWordBriefFinishListener(EditOneWordBriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
