/*
 * Does nothing on click. The AlertDialog dismisses itself when its negative button is pressed, so
 * the area text is left unchanged.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MyInfoActivity activity;

    DialogCancelListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
