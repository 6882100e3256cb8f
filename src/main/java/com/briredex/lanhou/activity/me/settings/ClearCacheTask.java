/*
 * Background job started by SettingsActivity.clearCache: clears the image loader's disk cache,
 * deletes the app's external cache directory, then posts ClearCacheResultTask to the UI thread.
 */
package com.briredex.lanhou.activity.me.settings;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask implements Runnable {
    final SettingsActivity activity;

    ClearCacheTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        activity.deleteExternalCache();
        activity.runOnUiThread(new ClearCacheResultTask(this));
    }
}
