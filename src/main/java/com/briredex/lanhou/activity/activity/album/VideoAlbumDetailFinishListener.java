package com.briredex.lanhou.activity.activity.album;

import android.view.View;

/**
 * Left title-bar click handler that closes the video album detail screen.
 */
class VideoAlbumDetailFinishListener implements android.view.View.OnClickListener {

    final VideoAlbumDetailActivity activity;

    VideoAlbumDetailFinishListener(VideoAlbumDetailActivity videoalbumdetailactivity)
    {
        activity = videoalbumdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
