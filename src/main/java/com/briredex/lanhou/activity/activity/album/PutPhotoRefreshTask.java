/*
 * Runnable that hides the activity's progress HUD and tells the photo adapter to redraw, so the
 * grid shows the current photo list.
 */
package com.briredex.lanhou.activity.activity.album;

import com.bigkoo.svprogresshud.SVProgressHUD;

class PutPhotoRefreshTask
implements Runnable {
    final PhotoAlbumPutPhotoActivity activity;

    PutPhotoRefreshTask(PhotoAlbumPutPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SVProgressHUD.dismiss(activity);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
