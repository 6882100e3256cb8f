// Stand-in for android-app-log (me.allenz.androidapplog): a tagged logger writing to android.util.Log.
package me.allenz.androidapplog;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
