/*
 * Negative button of the clear-history dialog. It only dismisses the dialog and never uses the
 * activity reference it holds.
 */
package com.briredex.lanhou.activity.message;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ConversationSettingActivity activity;

    DismissDialogListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
