/*
 * Title-bar back action that finishes LoginActivity without signing in.
 */
package com.briredex.lanhou.activity.launcher;

import android.view.View;

class LoginFinishListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginFinishListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
