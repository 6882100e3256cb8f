/*
 * Plays the video at the url extra in a full-screen view with media controls. onCreate sets the
 * source and attaches three listeners that share the package-private videoView and progressBar.
 * When the video is prepared, its listener hides the spinner and starts playback. Completion
 * closes the activity, and an error shows a dialog whose OK button closes it.
 */
package com.briredex.lanhou.activity.common;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.library.video.FullScreenVideoView;

/**
 * 视频Activity
 *
 * 本Activity需要使用Intent传递如下参数：<br/>
 * url：视频播放URL<br/>
 */
public class VideoActivity extends BaseActivity {

    private String videoUrl;
    private MediaController mediaController;

    FullScreenVideoView videoView;
    ProgressBar progressBar;

    private void initVideoView() {
        videoView = (FullScreenVideoView) findViewById(R.id.activity_video_viewView);
        progressBar = (ProgressBar) findViewById(R.id.activity_video_progressBar);

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Setting the URI starts preparation; playback begins only later, in
        // VideoPreparedListener.
        videoView.setVideoURI(Uri.parse(videoUrl));

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoUrl = getIntent().getStringExtra("url");

        initVideoView();
    }
}
