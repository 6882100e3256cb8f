/*
 * Finishes ReportActivity when the title bar's left button is clicked, discarding anything entered
 * without submitting it.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
    final ReportActivity reportActivity;

    ReportCloseListener(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onClick(View v) {
        reportActivity.finish();
    }
}
