/*
 * Timer task whose every firing hands a CountdownTickTask to the activity's UI thread, so the
 * button is only touched there.
 */
package com.briredex.lanhou.activity.me.info;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final BindingMobileActivity activity;

    CountdownTimerTask(BindingMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTickTask(this));
    }
}
