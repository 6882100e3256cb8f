/*
 * Finishes MyInfoActivity when the title bar's left button, set in initTitleBar, is clicked.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

class MyInfoFinishListener implements View.OnClickListener {
    final MyInfoActivity activity;

    MyInfoFinishListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
