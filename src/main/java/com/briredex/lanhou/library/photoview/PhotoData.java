package com.briredex.lanhou.library.photoview;

import java.io.Serializable;

/**
 * One photo handed to {@link PhotoPreviewActivity}: a url, a file:// or content:// uri, or a
 * plain file path.
 */
public class PhotoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    public PhotoData() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
