// Stand-in for path priority-jobqueue (com.path.android.jobqueue.log): the logger JobManager writes to.
package com.path.android.jobqueue.log;

public interface CustomLogger {
    boolean isDebugEnabled();

    void d(String text, Object... args);

    void e(Throwable t, String text, Object... args);

    void e(String text, Object... args);
}
