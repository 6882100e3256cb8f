/*
 * Plain holder of a video's url, cover url, duration and title.
 */
package com.briredex.lanhou.library.video;

/**
 * 视频信息
 */
public class VideoInfo {
    public String url;
    public String coverUrl;
    public String duration;
    public String title;
}
