// Stand-in for the lurencun autoupdate library: fetches the update JSON and offers a newer version in a dialog.
package com.lurencun.service.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * checkLatestVersion fetches the URL on a worker thread and parses the body. A version whose code
 * is above the installed versionCode is offered; "update" opens its download URL. Otherwise
 * nothing is shown, unless showPromptWhenCurrentIsLatest(true) was called. A result that arrives
 * between callOnPause and callOnResume is shown on resume.
 */
public class AppUpdate {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean promptWhenLatest;
    private boolean paused;
    private Runnable pending;

    AppUpdate(Context context) {
        this.context = context;
    }

    public void showPromptWhenCurrentIsLatest(boolean prompt) {
        this.promptWhenLatest = prompt;
    }

    public void checkLatestVersion(final String url, final ResponseParser parser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Version version = null;
                boolean failed = false;
                try {
                    version = parser.parser(fetch(url));
                } catch (IOException e) {
                    failed = true;
                }
                final Version latest = version;
                final boolean fetchFailed = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(latest, fetchFailed);
                    }
                });
            }
        }, "AppUpdate").start();
    }

    public void callOnPause() {
        paused = true;
    }

    public void callOnResume() {
        paused = false;
        if (pending != null) {
            Runnable show = pending;
            pending = null;
            show.run();
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void deliver(final Version latest, final boolean failed) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                if (latest != null && latest.code > installedVersionCode()) {
                    offer(latest);
                } else if (promptWhenLatest) {
                    new AlertDialog.Builder(context)
                            .setMessage(failed ? "检查更新失败" : "当前已是最新版本")
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        };
        if (paused) {
            pending = show;
        } else {
            show.run();
        }
    }

    private void offer(final Version latest) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + latest.name)
                .setMessage(latest.feature)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.targetUrl)));
                        } catch (ActivityNotFoundException e) {
                            // nothing can open the download URL
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
