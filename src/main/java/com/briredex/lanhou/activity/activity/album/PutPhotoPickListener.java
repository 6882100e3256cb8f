/*
 * Handles the photo-source dialog of PhotoAlbumPutPhotoActivity: item 0 starts the camera with
 * request code 1, item 1 starts a multi-photo picker with request code 0, so the activity's result
 * handling can tell them apart.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.photoselector.ui.PhotoSelectorActivity;

class PutPhotoPickListener
implements DialogInterface.OnClickListener {
    final PhotoAlbumPutPhotoActivity activity;

    PutPhotoPickListener(PhotoAlbumPutPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // An empty MediaStore image row is inserted first so the camera writes into a known
            // Uri; cameraUri is kept on the activity so the result for request code 1 can find the
            // file.
            activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra("output", activity.cameraUri);
            intent.putExtra("android.intent.extra.videoQuality", 1);
            activity.startActivityForResult(intent, 1);
        } else if (which == 1)
        {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            // Caps the picker at the room left under 20 photos, e.g. 5 already selected allows 15
            // more.
            intent.putExtra("key_max", 20 - activity.selectedPhotos.size());
            activity.startActivityForResult(intent, 0);
        }
    }
}
