/*
 * Title-bar text action that opens CreatePhotoAlbumActivity. It passes the owning activity's
 * communityId under the extra "cid", so the new album is created for that community.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.Intent;
import android.view.View;

import com.briredex.library.widget.TitleBar;

class PhotoAlbumCreateAction extends TitleBar.TextAction {

    final PhotoAlbumActivity activity;

    PhotoAlbumCreateAction(PhotoAlbumActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        Intent photoIntent = new Intent(activity, CreatePhotoAlbumActivity.class);
        photoIntent.putExtra("cid", activity.communityId);
        activity.startActivity(photoIntent);
    }
}
