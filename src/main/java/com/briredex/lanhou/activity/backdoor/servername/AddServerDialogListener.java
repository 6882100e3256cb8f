/*
 * Positive-button handler for the add-server dialog; it appends the typed address to the
 * activity's list, refreshes the adapter and saves the list.
 */
package com.briredex.lanhou.activity.backdoor.servername;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class AddServerDialogListener implements DialogInterface.OnClickListener {

    final ServerNameActivity activity;
    private final EditText editText;

    AddServerDialogListener(ServerNameActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String address = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(address) && !activity.servers.contains(address)) {
            activity.servers.add(address);
            activity.adapter.notifyDataSetChanged();
            activity.saveServers();
        }
    }
}
