/*
 * Runnable that, when run, switches VideoAlbumActivity's grid into its refreshing state.
 */
package com.briredex.lanhou.activity.activity.album;

class VideoAlbumRefreshTask
implements Runnable {

    final VideoAlbumActivity activity;

    VideoAlbumRefreshTask(VideoAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.gridView.setRefreshing();
    }
}
