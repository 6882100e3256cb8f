/*
 * Title-bar text action labelled with the given title; a tap hands off to
 * VideoAlbumPutVideoActivity.uploadVideos().
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class PutVideoDoneAction extends TitleBar.TextAction {

    final VideoAlbumPutVideoActivity activity;

    PutVideoDoneAction(VideoAlbumPutVideoActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.uploadVideos();
    }
}
