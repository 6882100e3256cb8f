/*
 * Click listener that closes its PhotoAlbumActivity by calling finish() on it when the view is
 * clicked.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class PhotoAlbumCloseListener implements View.OnClickListener {

    final PhotoAlbumActivity activity;

    PhotoAlbumCloseListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
