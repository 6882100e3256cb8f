package com.briredex.library.file;

import java.io.File;

/**
 * File deletion.
 */
public class AppFileWriter {

    /**
     * Deletes the directory with everything in it.
     *
     * @return true when it is gone
     */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete() || !directory.exists();
    }
}
