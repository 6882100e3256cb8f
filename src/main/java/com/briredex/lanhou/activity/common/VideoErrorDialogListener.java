/*
 * Handles the playback-error dialog's button by finishing the VideoActivity, reached through the
 * error listener that built the dialog.
 */
package com.briredex.lanhou.activity.common;

import android.content.DialogInterface;

class VideoErrorDialogListener implements DialogInterface.OnClickListener {
    final VideoErrorListener owner;

    VideoErrorDialogListener(VideoErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.videoActivity.finish();
    }
}
