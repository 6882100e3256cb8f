/*
 * Runnable that dismisses the activity's progress HUD and then redraws photoAdapter, so it belongs
 * after the photo list has changed.
 */
package com.briredex.lanhou.activity.activity.album;

import com.bigkoo.svprogresshud.SVProgressHUD;

class CreatePhotoAlbumRefreshTask implements Runnable {

    final CreatePhotoAlbumActivity activity;

    CreatePhotoAlbumRefreshTask(CreatePhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SVProgressHUD.dismiss(activity);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
