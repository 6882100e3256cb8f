/*
 * Click listener that closes its VideoAlbumPutVideoActivity by calling finish() on it when the
 * view is clicked.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class PutVideoCloseListener implements View.OnClickListener {

    final VideoAlbumPutVideoActivity activity;

    PutVideoCloseListener(VideoAlbumPutVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
