/*
 * Runs one countdown tick on the UI thread. If the activity is finishing it stops the timer task.
 * Otherwise it decrements the counter and shows the seconds left, and at zero it stops the task
 * and restores the send-code button.
 */
package com.briredex.lanhou.activity.launcher;

import com.briredex.lanhou.R;

class CountdownTickRunnable implements Runnable {
	final CountdownTask task;

	CountdownTickRunnable(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.isFinishing()) {
			task.cancel();
		} else {
			task.activity.countdown--;
			if (task.activity.countdown == 0) {
				task.cancel();

				if (task.activity.sendCodeButton != null) {
					task.activity.sendCodeButton.setEnabled(true);
					task.activity.sendCodeButton.setText(R.string.send_verification_code);
				}
			} else {
				task.activity.sendCodeButton.setText(String.valueOf(task.activity.countdown) + "s");
			}
		}
	}
}
