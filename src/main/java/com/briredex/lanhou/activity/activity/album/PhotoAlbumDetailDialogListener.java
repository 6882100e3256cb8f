package com.briredex.lanhou.activity.activity.album;

import android.content.DialogInterface;

/**
 * Handles the photo album detail operation dialog.
 */
class PhotoAlbumDetailDialogListener
implements android.content.DialogInterface.OnClickListener {
    final PhotoAlbumDetailActivity activity;

    PhotoAlbumDetailDialogListener(PhotoAlbumDetailActivity photoalbumdetailactivity)
    {
        activity = photoalbumdetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Only the first item (index 0) triggers an action. Other indexes do nothing here.
        if (i == 0)
        {
            activity.deleteAlbum(activity.albumId);
        }
    }
}
