/*
 * Title-bar back action that simply finishes FindPasswordActivity, returning to the previous
 * screen.
 */
package com.briredex.lanhou.activity.launcher;

import android.view.View;

class FindPasswordFinishListener implements View.OnClickListener {
	final FindPasswordActivity activity;

	FindPasswordFinishListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
