/*
 * Bridges the HTTP library's file-download callbacks to a FileDownloader.DownloadCallback. On
 * success it passes on the requested url together with the downloaded file; on failure it passes
 * only the error text. The url is stored because the library's success callback does not supply
 * it.
 */
package com.briredex.lanhou.sdk.update;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class FileDownloadHandler extends FileAsyncHttpResponseHandler {
    // 下载完成后回调
    private final FileDownloader.DownloadCallback callback;

    // 下载的文件的url
    private final String url;

    /**
     * @param context 用于创建临时文件的 Context
     */
    FileDownloadHandler(Context context, FileDownloader.DownloadCallback callback, String url) {
        super(context);
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
        // Only throwable.getMessage() is passed on, so the status code and headers are dropped.
        // With a null callback the outcome goes unreported.
        if (callback != null)
            callback.onFailure(throwable.getMessage());
    }

    @Override
    public void onSuccess(int i, Header[] headers, File file) {
        if (callback != null)
            callback.onSuccess(url, file);
    }
}
