/*
 * Runnable that puts the detail activity's pull-to-refresh grid into its refreshing state once it
 * runs.
 */
package com.briredex.lanhou.activity.activity.album;

class PhotoAlbumDetailRefreshTask implements Runnable {

    final PhotoAlbumDetailActivity activity;

    PhotoAlbumDetailRefreshTask(PhotoAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gridView.setRefreshing();
    }
}
