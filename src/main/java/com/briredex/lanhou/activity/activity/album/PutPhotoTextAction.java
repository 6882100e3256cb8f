/*
 * Title-bar text action whose tap starts uploadPhotos on the PhotoAlbumPutPhotoActivity it holds;
 * the title text goes straight to TitleBar.TextAction.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class PutPhotoTextAction extends TitleBar.TextAction {
    final PhotoAlbumPutPhotoActivity activity;

    PutPhotoTextAction(PhotoAlbumPutPhotoActivity activity, String title)
    {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view)
    {
        activity.uploadPhotos();
    }
}
