/*
 * Downloads hot-patch files for the installed version name into the app's private
 * files/patch/<version>/ directory. init records the application and version, then asks
 * PatchFetcher for the patch list with this enum as callback. onLoaded starts a FileDownloader
 * download for each listed url whose target file is missing, and onSuccess copies the downloaded
 * file to its target and deletes the download. init must run first, since getPatchDir and both
 * callbacks read application and version.
 */
package com.briredex.lanhou.manager.patch;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.briredex.lanhou.sdk.model.patch.PatchModel;
import com.briredex.lanhou.sdk.update.FileDownloader;
import com.briredex.lanhou.sdk.update.PatchFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 热补丁加载
 * 启动时按当前版本号获取补丁信息，把尚未保存的补丁文件下载到 files/patch/&lt;version&gt;/ 目录。
 */
public enum PatchLoader implements PatchFetcher.PatchCallback, FileDownloader.DownloadCallback {
    INSTANCE;

    private Application application;
    private String version;

    public void init(Application application) {
        this.application = application;
        try {
            version = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without a version name there is no directory to fill, so nothing is fetched.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        PatchFetcher fetcher = new PatchFetcher();
        fetcher.callback = this;
        fetcher.fetch(version);
    }

    /**
     * 当前版本的补丁目录
     */
    public File getPatchDir() {
        // For version "2.1.0" this is <filesDir>/patch/2.1.0.
        return new File(new File(application.getFilesDir(), "patch"), version);
    }

    private File patchFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || ".".equals(name) || "..".equals(name))) {
            name = null;
        }
        return new File(getPatchDir(), TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name);
    }

    @Override
    public void onLoaded(PatchModel patchModel) {
        // Patch files already kept are not fetched again.
        if (patchModel == null || patchModel.patchs == null) {
            return;
        }
        for (PatchModel.PatchItem item : patchModel.patchs) {
            // Skips null items, empty urls and files already saved.
            if (item != null && !TextUtils.isEmpty(item.url) && !patchFile(item.url).exists()) {
                FileDownloader.download(application, item.url, this);
            }
        }
    }

    @Override
    public void onSuccess(String url, File file) {
        // Recomputed from the url, so the file lands under the same name that onLoaded checks for.
        File target = patchFile(url);
        target.getParentFile().mkdirs();
        try {
            copy(file, target);
        } catch (IOException e) {
            e.printStackTrace();
            // A partial target is removed so the exists check does not skip it and the next start
            // downloads it again.
            target.delete();
        } finally {
            // The downloaded file is deleted whether or not the copy worked.
            file.delete();
        }
    }

    @Override
    public void onFailure(String message) {
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 8 KB chunks; the inner finally closes the output before the outer one
                // closes the input.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
