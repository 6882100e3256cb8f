/*
 * Forwards a click on the attached view to EditOneWordBriefActivity.submitBrief. It keeps no state
 * beyond the activity reference.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class EditOneWordBriefSaveListener implements View.OnClickListener {
    final EditOneWordBriefActivity activity;

    EditOneWordBriefSaveListener(EditOneWordBriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitBrief();
    }
}
