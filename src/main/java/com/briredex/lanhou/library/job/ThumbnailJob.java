/*
 * Runs as a background job that renders a square thumbnail of a video, writes it as a PNG under a
 * unique name in the app cache and passes a path to ThumbnailCallback. onRun calls createThumbnail
 * and then the callback. The reported path is the PNG's absolute path, the video path itself when
 * no bitmap was produced, or null when the file could not be created.
 */
package com.briredex.lanhou.library.job;

import android.content.Context;
import android.graphics.Bitmap;

import com.briredex.library.bitmap.AppBitmapWriter;
import com.briredex.library.bitmap.AppThumbnail;
import com.briredex.library.file.AppFile;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.io.File;
import java.io.IOException;

public class ThumbnailJob extends Job {
    private int size;
    private String path;
    private Context context;

    public interface ThumbnailCallback {
        void onThumbnailReady(String thumbnailPath);
    }

    private ThumbnailCallback callback;

    public ThumbnailJob(Context context, final String videoPath, int size, final ThumbnailCallback callback) {
        // Params(1) gives the job priority 1.
        super(new Params(1));
        this.path = videoPath;
        this.callback = callback;
        this.context = context;
        this.size = size;
    }


    // Falls back to the given path when no thumbnail could be decoded
    private String createThumbnail(String videoPath) {
        String thumbnailPath = videoPath;
        // size is used for both width and height, so the thumbnail is bounded by a size by size
        // square.
        Bitmap bitmap = AppThumbnail.createThumbnail(videoPath, size, size);
        if (bitmap != null) {
            // Hashing the current time with the video path gives a fresh name per call, so an
            // older thumbnail of the same video is not overwritten.
            String fileName = HashUtil.hash(String.valueOf(System.currentTimeMillis()) + videoPath) + ".png";
            // Uses the external cache when external storage is available, otherwise the internal
            // cache.
            File cacheDir = AppFile.isExternalStorageAvailable() ? context.getExternalCacheDir() : context.getCacheDir();
            File thumbnailFile = new File(cacheDir, fileName);
            if (!(thumbnailFile.exists() && thumbnailFile.isFile()))
                try {
                    thumbnailFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning null here skips the write, so the callback receives null and the
                    // bitmap is not recycled.
                    return null;
                }
            AppBitmapWriter.writeBitmapToFile(bitmap, thumbnailFile);
            // Recycling frees the bitmap's pixel memory once it is on disk; the bitmap must not be
            // used afterwards.
            bitmap.recycle();
            thumbnailPath = thumbnailFile.getAbsolutePath();
        }
        return thumbnailPath;
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String thumbnail = createThumbnail(path); // blocking inside
        if (callback != null)
            callback.onThumbnailReady(thumbnail);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun cancels the job without a retry, so the callback is not called
        // for that run.
        return RetryConstraint.CANCEL;
    }

}
