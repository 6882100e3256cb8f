/*
 * Records the row the user taps in the area dialog, so the OK button's listener can read that
 * index later.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

class AreaChoiceListener implements DialogInterface.OnClickListener {
    final MyInfoActivity activity;

    AreaChoiceListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedAreaIndex = which;
    }
}
