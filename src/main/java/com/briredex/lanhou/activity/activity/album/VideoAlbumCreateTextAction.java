/*
 * Title-bar text action that opens CreateVideoAlbumActivity for the category currently held by
 * VideoAlbumActivity.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.Intent;
import android.view.View;

import com.briredex.library.widget.TitleBar;

class VideoAlbumCreateTextAction extends TitleBar.TextAction {
    final VideoAlbumActivity activity;

    VideoAlbumCreateTextAction(VideoAlbumActivity activity, String title)
    {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view)
    {
        Intent intent = new Intent(activity, CreateVideoAlbumActivity.class);
        // The category id travels under the cid extra and is read at tap time, so the activity's
        // current categoryId is sent.
        intent.putExtra("cid", activity.categoryId);
        activity.startActivity(intent);
    }
}
