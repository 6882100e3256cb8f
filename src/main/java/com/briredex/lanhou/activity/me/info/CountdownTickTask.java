/*
 * Runs one tick of the verification-code countdown on the UI thread, decrementing the activity's
 * counter and updating the send button. It cancels the owning timer task when the activity is
 * finishing or the count reaches zero.
 */
package com.briredex.lanhou.activity.me.info;

import com.briredex.lanhou.R;

class CountdownTickTask implements Runnable {
    final CountdownTimerTask task;

    CountdownTickTask(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.activity.isFinishing()) {
            this.task.cancel();
            return;
        }
        this.task.activity.countdown--;
        // At zero the button is re-enabled with its original label, e.g. a countdown of 1 becomes
        // 0 here and stops the timer.
        if (this.task.activity.countdown == 0) {
            this.task.cancel();
            if (this.task.activity.sendCodeButton != null) {
                this.task.activity.sendCodeButton.setEnabled(true);
                this.task.activity.sendCodeButton.setText(R.string.send_verification_code);
                return;
            }
            return;
        }
        // Otherwise the label shows the seconds left, e.g. 59 becomes "59s".
        this.task.activity.sendCodeButton.setText(this.task.activity.countdown + "s");
    }
}
