/*
 * Click listener that closes its CreatePhotoAlbumActivity by calling finish() on it whenever the
 * clicked view fires.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class CreatePhotoAlbumCloseListener implements View.OnClickListener {

    final CreatePhotoAlbumActivity activity;

    CreatePhotoAlbumCloseListener(CreatePhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
