/*
 * Click listener that closes its CreateVideoAlbumActivity by calling finish() on it whenever the
 * clicked view fires.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

class CreateVideoAlbumCloseListener implements View.OnClickListener {

    final CreateVideoAlbumActivity activity;

    CreateVideoAlbumCloseListener(CreateVideoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
