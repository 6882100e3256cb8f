/*
 * Relays the outcome of one FFmpeg run to the callback of the CompressJob that started it. Success
 * passes the output file's absolute path with no message, and failure passes null with FFmpeg's
 * message.
 */
package com.briredex.lanhou.library.job;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;

class CompressResponseHandler extends ExecuteBinaryResponseHandler {
    /**
     * The job's callback is read each time a result arrives; it may be null, so it is checked
     * before every call.
     */
    final CompressJob job;

    CompressResponseHandler(CompressJob job, File outputFile) {
        super();
        this.job = job;
        this.outputFile = outputFile;
    }

    @Override
    public void onSuccess(String message) {
        if (job.callback != null) {
            job.callback.onResult(outputFile.getAbsolutePath(), null);
        }
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
        if (job.callback != null) {
            job.callback.onResult(null, message);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    private final File outputFile;
}
