/*
 * Title-bar text action whose tap hands off to CreatePhotoAlbumActivity.submitAlbum(), carrying
 * the given title as its label.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class CreatePhotoAlbumDoneAction extends TitleBar.TextAction {

    final CreatePhotoAlbumActivity activity;

    CreatePhotoAlbumDoneAction(CreatePhotoAlbumActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.submitAlbum();
    }
}
