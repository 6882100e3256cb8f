package com.briredex.lanhou.activity.activity.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Handles the choice between recording a new video and picking one from the gallery.
 */
class PutVideoSourceListener implements DialogInterface.OnClickListener {

    final VideoAlbumPutVideoActivity activity;

    PutVideoSourceListener(VideoAlbumPutVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 starts the camera with request code 1, item 1 the gallery with code 0. Both
        // return the video's content uri in getData(). Other indexes do nothing.
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, 1);
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 0);
        }
    }
}
