/*
 * Runs as a background job that transcodes a video with the shared FFmpeg instance into a uniquely
 * named file in the app cache, then reports the result through CompressCallback. onRun calls
 * compress, which builds the command line and passes it to FFmpeg with a CompressResponseHandler.
 * That handler later calls the callback with either the output path or an error message. Failures
 * are never retried, and cancelling kills whatever FFmpeg process is running.
 */
package com.briredex.lanhou.library.job;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.briredex.lanhou.MyApplication;
import com.briredex.library.file.AppFile;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.io.File;

public class CompressJob extends Job {
    private String inputPath;
    private Context context;
    /**
     * Package-private so CompressResponseHandler can read it. It may be null, in which case
     * results are dropped.
     */
    CompressCallback callback;
    private long bitrate;

    public interface CompressCallback {
        void onResult(String output, String message);
    }

    public CompressJob(Context context, final String inputPath, long bitrate, final CompressCallback callback) {
        // Params(1) gives the job priority 1.
        super(new Params(1));
        this.inputPath = inputPath;
        this.callback = callback;
        this.context = context;
        this.bitrate = bitrate;
    }

    private void compress() {
        File inputFile = new File(inputPath);
        // A missing input is reported as a null output with a message, and FFmpeg is never
        // started.
        if (!AppFile.isFileExist(inputPath)) {
            if (callback != null)
                callback.onResult(null, "file not exist!");
            return;
        }
        String externalName = AppFile.getFileExtern(inputFile);
        // Hashing the current time together with the input path gives a new name on each run, so
        // repeated compressions of one file do not overwrite each other. The input's extension is
        // kept.
        String fileName = HashUtil.hash(String.valueOf(System.currentTimeMillis()) + inputPath) + "." + externalName;
        // Uses the external cache when external storage is available, otherwise the internal
        // cache.
        File cacheDir = AppFile.isExternalStorageAvailable() ? context.getExternalCacheDir() : context.getCacheDir();
        File outputFile = new File(cacheDir, fileName);


        String compressBitrate = bitrate + "k";
        // Paths are passed as whole arguments so that spaces in them are kept
        String[] command = {"-y", "-i", inputPath, "-strict", "-2", "-vcodec", "libx264", "-preset", "ultrafast", "-acodec", "aac", "-ar", "44100", "-b:v", "368k", "-s", "480x360", "-aspect", "16:9", "-fs", compressBitrate, outputFile.getAbsolutePath()};

        try {
            // The outcome reaches the callback through the handler, not through a return value of
            // this method.
            MyApplication.getInstance().getFFmpeg().execute(command, new CompressResponseHandler(this, outputFile));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null, e.getMessage());
            }
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        compress();
    }

    @Override
    protected void onCancel() {
        FFmpeg ffmpeg = MyApplication.getInstance().getFFmpeg();
        // Kills FFmpeg processes only when a command is reported as running.
        if (ffmpeg.isFFmpegCommandRunning())
            ffmpeg.killRunningProcesses();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // CANCEL ends the job on any throwable from onRun, without a retry.
        return RetryConstraint.CANCEL;
    }

}
