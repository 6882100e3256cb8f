/*
 * Title-bar text action whose tap hands off to CreateVideoAlbumActivity.submitAlbum(), carrying
 * the given title as its label.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class CreateVideoAlbumDoneAction extends TitleBar.TextAction {

    final CreateVideoAlbumActivity activity;

    CreateVideoAlbumDoneAction(CreateVideoAlbumActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.submitAlbum();
    }
}
