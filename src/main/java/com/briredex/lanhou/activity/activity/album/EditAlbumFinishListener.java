package com.briredex.lanhou.activity.activity.album;

import android.view.View;

/**
 * Left title-bar click handler that closes the edit album screen.
 */
class EditAlbumFinishListener implements android.view.View.OnClickListener {
    final PhotoAlbumEditAlbumActivity activity;

    EditAlbumFinishListener(PhotoAlbumEditAlbumActivity photoalbumeditalbumactivity)
    {
        activity = photoalbumeditalbumactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
