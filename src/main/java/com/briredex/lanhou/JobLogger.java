package com.briredex.lanhou;

import android.util.Log;

import com.path.android.jobqueue.log.CustomLogger;

class JobLogger implements CustomLogger {
    final MyApplication application;

    JobLogger(MyApplication application) {
        this.application = application;
    }

    @Override
    public boolean isDebugEnabled() {
        // Always true, so every debug message is written.
        return true;
    }

    @Override
    public void d(String text, Object... args) {
        // String.format throws IllegalFormatException when the specifiers in text don't match
        // args.
        Log.d("JOBS", String.format(text, args));
    }

    @Override
    public void e(Throwable t, String text, Object... args) {
        Log.e("JOBS", String.format(text, args), t);
    }

    @Override
    public void e(String text, Object... args) {
        Log.e("JOBS", String.format(text, args));
    }
}
