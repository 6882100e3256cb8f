package com.briredex.lanhou.activity.activity.album;

import android.view.View;

/**
 * Left title-bar click handler that closes the edit video album screen.
 */
class VideoAlbumEditFinishListener implements android.view.View.OnClickListener {
    final VideoAlbumEditAlbumActivity activity;

    VideoAlbumEditFinishListener(VideoAlbumEditAlbumActivity videoalbumeditalbumactivity)
    {
        activity = videoalbumeditalbumactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
