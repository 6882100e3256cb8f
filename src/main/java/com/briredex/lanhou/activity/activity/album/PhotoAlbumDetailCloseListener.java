/*
 * Click listener that closes its PhotoAlbumDetailActivity by calling finish() on it when the view
 * is clicked.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class PhotoAlbumDetailCloseListener implements View.OnClickListener {

    final PhotoAlbumDetailActivity activity;

    PhotoAlbumDetailCloseListener(PhotoAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
