/*
 * Title-bar text action for PhotoAlbumDetailActivity that acts by mode: in manage mode it leaves
 * that mode, otherwise it opens the operation dialog.
 */
package com.briredex.lanhou.activity.activity.album;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class PhotoAlbumDetailTextAction extends TitleBar.TextAction {
    final PhotoAlbumDetailActivity activity;

    PhotoAlbumDetailTextAction(PhotoAlbumDetailActivity activity, String title)
    {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view)
    {
        // manageMode is read from the activity on each tap, so one button serves both states as
        // the mode changes.
        if (activity.manageMode)
        {
            activity.exitManageMode();
            return;
        } else
        {
            activity.showOperationDialog();
            return;
        }
    }
}
