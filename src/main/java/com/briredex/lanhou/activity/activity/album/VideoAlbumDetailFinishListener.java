/*
 * Click listener that closes the VideoAlbumDetailActivity it holds whenever its view is clicked,
 * acting as a back button.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class VideoAlbumDetailFinishListener implements View.OnClickListener {

    final VideoAlbumDetailActivity activity;

    VideoAlbumDetailFinishListener(VideoAlbumDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
