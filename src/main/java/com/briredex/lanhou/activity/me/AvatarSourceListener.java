/*
 * Acts on the choice made in the avatar source dialog: item 0 opens the camera with request code 1
 * and item 1 opens the photo picker with code 0. Any other value does nothing, and MeActivity's
 * onActivityResult continues from either request.
 */
package com.briredex.lanhou.activity.me;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.photoselector.ui.PhotoSelectorActivity;

class AvatarSourceListener implements DialogInterface.OnClickListener {
    final MeActivity activity;
    AvatarSourceListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty media store row is created first and its URI is stored on the activity,
            // because the camera writes the picture there and the result handler reads photoUri.
            activity.photoUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
            activity.startActivityForResult(mediaCaptureIntent, 1);
        } else if(which == 1) {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.putExtra("key_max", 1);
            activity.startActivityForResult(intent, 0);
        }
    }
}
