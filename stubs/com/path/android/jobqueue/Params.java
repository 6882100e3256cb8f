// Stand-in for path priority-jobqueue (com.path.android.jobqueue): the settings a Job is created with.
package com.path.android.jobqueue;

public class Params {
    final int priority;
    int retryLimit = 20;

    /** A higher priority runs earlier; jobs of equal priority run in the order they were added. */
    public Params(int priority) {
        this.priority = priority;
    }
}
