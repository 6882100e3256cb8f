/*
 * A timer task that moves each tick from the timer thread onto the UI thread, where
 * CountdownUpdater does the work.
 */
package com.briredex.lanhou.activity.launcher;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final RegisterActivity activity;
    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownUpdater(this));
    }
}
