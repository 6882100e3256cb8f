// Stand-in for FFmpegAndroid: callbacks of FFmpeg.execute, called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg failed or could not start; message is its output or the error. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
