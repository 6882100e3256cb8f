/*
 * Click listener for the title bar's left button that finishes the ServerNameActivity it was built
 * with.
 */
package com.briredex.lanhou.activity.backdoor.servername;

import android.view.View;

class ServerNameFinishListener implements View.OnClickListener {

    final ServerNameActivity activity;

    ServerNameFinishListener(ServerNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
