/*
 * On a playback error, hides the loading spinner and shows a prompt dialog whose OK button
 * finishes the activity.
 */
package com.briredex.lanhou.activity.common;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

import com.briredex.lanhou.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoActivity videoActivity;

    VideoErrorListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        videoActivity.progressBar.setVisibility(View.GONE);
        new AlertDialog.Builder(videoActivity).setTitle(R.string.prompt).setMessage(R.string.video_playback_failure).setPositiveButton(R.string.ok, new VideoErrorDialogListener(this)).show();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
