/*
 * Click listener that closes the PhotoAlbumEditAlbumActivity it holds whenever its view is
 * clicked, acting as a back button.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class EditAlbumFinishListener implements View.OnClickListener {
    final PhotoAlbumEditAlbumActivity activity;

    EditAlbumFinishListener(PhotoAlbumEditAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
