/*
 * Answers the photo-source dialog. Choice 0 starts the camera with request code 1 and choice 1
 * opens the gallery picker with request code 0, so the activity's result handler can tell the two
 * apart. Any other index does nothing.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.photoselector.ui.PhotoSelectorActivity;

class CreatePhotoAlbumSourceListener implements DialogInterface.OnClickListener {

    final CreatePhotoAlbumActivity activity;

    CreatePhotoAlbumSourceListener(CreatePhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            ContentValues values = new ContentValues();
            // Inserts an empty row into external images and keeps its Uri on the activity, so the
            // camera writes its file there and the result handler can find it afterwards.
            activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, 1);
        } else if (which == 1) {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            // Caps the picker at 20 photos in total. With 5 already chosen, key_max is 15.
            intent.putExtra("key_max", 20 - activity.selectedPhotos.size());
            activity.startActivityForResult(intent, 0);
        }
    }
}
