/*
 * Handles a photo-source dialog choice for CreateClubActivity: position 0 launches the camera with
 * request code 1, position 1 launches the album picker limited to one photo with code 0, and other
 * positions do nothing. Before the camera starts, an empty MediaStore image row is inserted and
 * its URI is kept in the activity's imageUri, so the camera writes the photo there and the
 * activity can find it on return.
 */
package com.briredex.lanhou.activity.club.create;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.photoselector.ui.PhotoSelectorActivity;

class CreateClubPhotoListener implements DialogInterface.OnClickListener {

    final CreateClubActivity activity;

    CreateClubPhotoListener(CreateClubActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
            activity.startActivityForResult(intent, 1);
        } else if (which == 1) {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.putExtra("key_max", 1);
            activity.startActivityForResult(intent, 0);
        }
    }
}
