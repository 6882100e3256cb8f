/*
 * Starts an asynchronous download of url through RestClient.get. A FileDownloadHandler saves the
 * response to a file and reports back through DownloadCallback with the same url.
 */
package com.briredex.lanhou.sdk.update;

import android.content.Context;

import com.briredex.lanhou.sdk.api.RestClient;

import java.io.File;

public class FileDownloader {
    public interface DownloadCallback {
        void onSuccess(String url, File file);

        void onFailure(String message);
    }

    public static void download(Context context, String url, DownloadCallback callback) {
        RestClient.get(url, null, new FileDownloadHandler(context, callback, url));
    }
}
