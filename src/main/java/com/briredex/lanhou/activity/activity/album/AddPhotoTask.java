package com.briredex.lanhou.activity.activity.album;

import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Adds a finished thumbnail to a screen's selected photos. The grid's adapter reads that list, so
 * it has to run on the UI thread.
 */
class AddPhotoTask implements Runnable {

    final List<PhotoModel> photos;
    final PhotoModel photo;

    AddPhotoTask(List<PhotoModel> photos, PhotoModel photo) {
        this.photos = photos;
        this.photo = photo;
    }

    @Override
    public void run() {
        photos.add(photo);
    }
}
