// Stand-in for FFmpegAndroid: runs the machine's ffmpeg binary (/usr/bin/ffmpeg) instead of a bundled one.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance running one command at a time. Work happens on a worker thread; every
 * callback is posted to the main looper.
 */
public class FFmpeg {

    static final String BINARY = "/usr/bin/ffmpeg";

    private static FFmpeg instance;

    private volatile Process process;
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        // The context is ignored in this stub; the library keeps it to find the app's files
        // directory, where it places the binary.
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /** Reports onSuccess when "ffmpeg -version" runs and exits with 0, onFailure otherwise. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The declared FFmpegNotSupportedException is never thrown here: a missing or failing
        // binary only reports onFailure, whereas the library throws it from loadBinary when the
        // device's CPU is not supported.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    Process check = new ProcessBuilder(BINARY, "-version").redirectErrorStream(true).start();
                    drain(check, null);
                    ok = check.waitFor() == 0;
                } catch (IOException e) {
                    ok = false;
                } catch (InterruptedException e) {
                    ok = false;
                }
                final boolean loaded = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) handler.onSuccess(); else handler.onFailure();
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-load").start();
    }

    /** Runs ffmpeg with the given arguments (the binary name is not part of cmd). */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one command may run at a time");
            }
            running = true;
        }
        final List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output;
                boolean ok;
                try {
                    process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    output = drain(process, handler);
                    ok = process.waitFor() == 0;
                } catch (IOException e) {
                    output = e.getMessage();
                    ok = false;
                } catch (InterruptedException e) {
                    output = e.getMessage();
                    ok = false;
                } finally {
                    process = null;
                    running = false;
                }
                final String message = output;
                final boolean success = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) handler.onSuccess(message); else handler.onFailure(message);
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-execute").start();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    /** Stops the running command, which then reports onFailure. Returns whether one was running. */
    public boolean killRunningProcesses() {
        Process current = process;
        if (current == null) return false;
        current.destroy();
        return true;
    }

    /** Reads the process output to its end, reporting each line as progress when a handler is given. */
    private String drain(Process p, final ExecuteBinaryResponseHandler progress) throws IOException {
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
                if (progress != null) {
                    final String text = line;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress(text);
                        }
                    });
                }
            }
        } finally {
            reader.close();
        }
        return output.toString();
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
