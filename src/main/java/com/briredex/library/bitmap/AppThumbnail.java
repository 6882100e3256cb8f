package com.briredex.library.bitmap;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Thumbnails of video files.
 */
public class AppThumbnail {

    /**
     * A frame of the video scaled and centre-cropped to width x height, or null when no frame
     * could be decoded.
     */
    public static Bitmap createThumbnail(String videoPath, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
