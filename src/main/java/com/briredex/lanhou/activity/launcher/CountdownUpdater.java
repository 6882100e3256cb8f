/*
 * Runs one countdown tick on the UI thread: it lowers the register screen's counter and shows the
 * seconds left on the send-code button, and at zero it stops the timer and restores the button.
 */
package com.briredex.lanhou.activity.launcher;

import com.briredex.lanhou.R;

class CountdownUpdater implements Runnable {
    final RegisterCountdownTask task;
    CountdownUpdater(RegisterCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Stops ticking once the screen is closing, so no tick runs against it.
        if (task.activity.isFinishing()) {
            task.cancel();
            return;
        }

        task.activity.countdown--;
        if (task.activity.countdown == 0) {
            task.cancel();
            if(task.activity.sendCodeButton != null) {
                task.activity.sendCodeButton.setEnabled(true);
                task.activity.sendCodeButton.setText(R.string.send_verification_code);
            }
        } else {
            task.activity.sendCodeButton.setText(task.activity.countdown + "s");
        }
    }
}
