package com.briredex.lanhou.activity.activity.album;

import android.view.View;

/**
 * Left title-bar click handler that closes the video album screen.
 */
class VideoAlbumFinishListener implements android.view.View.OnClickListener {
    final VideoAlbumActivity activity;

    VideoAlbumFinishListener(VideoAlbumActivity videoalbumactivity)
    {
        activity = videoalbumactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
