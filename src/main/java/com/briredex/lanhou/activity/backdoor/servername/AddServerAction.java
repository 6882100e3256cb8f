/*
 * Title bar text action whose tap opens ServerNameActivity's add-server dialog; the caller's label
 * is passed on to TextAction.
 */
package com.briredex.lanhou.activity.backdoor.servername;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class AddServerAction extends TitleBar.TextAction {

    final ServerNameActivity activity;

    AddServerAction(ServerNameActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.showAddServerDialog();
    }
}
