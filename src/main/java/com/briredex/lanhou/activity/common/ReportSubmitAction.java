/*
 * Title bar text action that triggers ReportActivity.submitReport, which validates the form and
 * sends the report, each time it is tapped.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class ReportSubmitAction extends TitleBar.TextAction {
    final ReportActivity reportActivity;

    ReportSubmitAction(ReportActivity reportActivity, String text) {
        super(text);
        this.reportActivity = reportActivity;
    }

    @Override
    public void performAction(View view) {
        reportActivity.submitReport();
    }
}
