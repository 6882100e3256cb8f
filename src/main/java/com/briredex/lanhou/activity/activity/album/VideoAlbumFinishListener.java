/*
 * Click listener that closes the VideoAlbumActivity it holds whenever its view is clicked, acting
 * as a back button.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class VideoAlbumFinishListener implements View.OnClickListener {
    final VideoAlbumActivity activity;

    VideoAlbumFinishListener(VideoAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
