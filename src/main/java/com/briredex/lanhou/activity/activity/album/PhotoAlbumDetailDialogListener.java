/*
 * Dialog click handler for PhotoAlbumDetailActivity: choosing the first item deletes the album the
 * activity currently shows, using its albumId.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.DialogInterface;

class PhotoAlbumDetailDialogListener
implements DialogInterface.OnClickListener {
    final PhotoAlbumDetailActivity activity;

    PhotoAlbumDetailDialogListener(PhotoAlbumDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only index 0 acts; any other index does nothing here.
        if (which == 0)
        {
            activity.deleteAlbum(activity.albumId);
        }
    }
}
