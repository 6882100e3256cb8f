/*
 * Click listener that closes the PhotoAlbumPutPhotoActivity it holds whenever its view is clicked,
 * acting as a back button.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class PutPhotoFinishListener implements View.OnClickListener {

    final PhotoAlbumPutPhotoActivity activity;

    PutPhotoFinishListener(PhotoAlbumPutPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
