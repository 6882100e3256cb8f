/*
 * Runs on the UI thread after ClearCacheTask finishes and replaces the progress HUD with a success
 * message.
 */
package com.briredex.lanhou.activity.me.settings;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;

class ClearCacheResultTask implements Runnable {
    final ClearCacheTask task;

    ClearCacheResultTask(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skips the HUD when the settings screen is already closing.
        if (task.activity.isFinishing()) {
            return;
        }

        SVProgressHUD.showSuccessWithStatus(task.activity, task.activity.getString(R.string.clear_cache_success));
    }
}
