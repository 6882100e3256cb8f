/*
 * Video view that, once given the video's pixel size through the setters, shrinks one measured
 * side so the view keeps the video's aspect ratio inside the space its parent allows.
 */
package com.briredex.lanhou.library.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView{
    /**
     * Both sizes stay 0 until set, and while either is 0, onMeasure keeps the sizes taken from the
     * measure specs unchanged.
     */
    private int videoHeight;
    private int videoWidth;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最终屏幕的宽高
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if(videoWidth > 0 && videoHeight > 0)
        {
            // 视频的宽高比（长宽比）
            if ( videoWidth * height  > width * videoHeight ) {
               // When the video is relatively wider than the space, the width is kept and the
               // height derived. For example, a 1920x1080 video in a 1080x1920 space gives
               // 1920*1920 = 3686400 > 1080*1080 = 1166400, so height = 1080*1080/1920 = 607 after
               // integer division.
               height = width * videoHeight / videoWidth;
            } else if ( videoWidth * height  < width * videoHeight ) {
               width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
