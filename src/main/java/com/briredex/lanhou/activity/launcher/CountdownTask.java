/*
 * Timer tick that hops onto the activity's UI thread, where CountdownTickRunnable updates the
 * resend countdown.
 */
package com.briredex.lanhou.activity.launcher;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final FindPasswordActivity activity;

	CountdownTask(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownTickRunnable(this));
	}
}
