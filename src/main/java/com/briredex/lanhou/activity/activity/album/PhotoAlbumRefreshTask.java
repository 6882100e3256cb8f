/*
 * Runnable that puts the album activity's pull-to-refresh grid into its refreshing state once it
 * runs.
 */
package com.briredex.lanhou.activity.activity.album;

class PhotoAlbumRefreshTask implements Runnable {

    final PhotoAlbumActivity activity;

    PhotoAlbumRefreshTask(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gridView.setRefreshing();
    }
}
