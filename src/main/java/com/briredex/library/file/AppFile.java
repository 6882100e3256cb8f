package com.briredex.library.file;

import android.os.Environment;

import java.io.File;

/**
 * File and storage queries.
 */
public class AppFile {

    /**
     * True when external storage is mounted writable.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * The extension after the last dot of the name, without the dot, e.g. "mp4" for
     * "clip.mp4"; an empty string when the name has none.
     */
    public static String getFileExtern(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
