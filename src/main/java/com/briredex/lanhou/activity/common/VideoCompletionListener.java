/*
 * Closes VideoActivity as soon as playback reaches the end, so the screen shuts after a single
 * play-through.
 */
package com.briredex.lanhou.activity.common;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoActivity videoActivity;

    VideoCompletionListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoActivity.finish();
    }
}
