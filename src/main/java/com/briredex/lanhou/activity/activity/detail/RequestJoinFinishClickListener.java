/*
 * Closes the join-request screen by calling finish on it whenever its view is clicked; the view
 * argument is never read.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.view.View;

class RequestJoinFinishClickListener implements View.OnClickListener {
    final RequestJoinActivityDetailActivity activity;

    RequestJoinFinishClickListener(RequestJoinActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.finish();
    }
}
