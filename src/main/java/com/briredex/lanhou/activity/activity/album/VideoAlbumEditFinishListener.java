/*
 * Click listener that closes the VideoAlbumEditAlbumActivity it holds whenever its view is
 * clicked, acting as a back button.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class VideoAlbumEditFinishListener implements View.OnClickListener {
    final VideoAlbumEditAlbumActivity activity;

    VideoAlbumEditFinishListener(VideoAlbumEditAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
