/*
 * Copies the venue's contact string to the system clipboard when the popup text is tapped, then
 * closes the popup it was handed.
 */
package com.briredex.lanhou.activity.venue;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.michael.easydialog.EasyDialog;

class CopyContactClickListener implements View.OnClickListener {

    final ContactLongClickListener listener;

    CopyContactClickListener(ContactLongClickListener listener, EasyDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    private final EasyDialog dialog;

    @Override
    public void onClick(View v) {
        // The contact is read through the long-click listener's activity at tap time, so it
        // reflects whatever detail the activity currently holds.
        ClipboardManager cmb = (ClipboardManager) listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(listener.activity.detail.contact);
        // Dismissal is skipped when no dialog was passed in.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
