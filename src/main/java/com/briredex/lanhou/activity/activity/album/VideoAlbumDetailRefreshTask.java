/*
 * Runnable that, when run, switches VideoAlbumDetailActivity's grid into its refreshing state.
 */
package com.briredex.lanhou.activity.activity.album;

class VideoAlbumDetailRefreshTask
implements Runnable {
    final VideoAlbumDetailActivity activity;

    VideoAlbumDetailRefreshTask(VideoAlbumDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.gridView.setRefreshing();
    }
}
