/*
 * Once the media is prepared, hides the loading spinner, passes the video's pixel size to the
 * full-screen view and starts playback.
 */
package com.briredex.lanhou.activity.common;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActivity videoActivity;

    VideoPreparedListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoActivity.progressBar.setVisibility(View.GONE);
        videoActivity.videoView.setVideoWidth(mediaPlayer.getVideoWidth());
        videoActivity.videoView.setVideoHeight(mediaPlayer.getVideoHeight());
        // Starting here rather than in onCreate means playback begins only after the media is
        // ready.
        videoActivity.videoView.start();
    }
}
