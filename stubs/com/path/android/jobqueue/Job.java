// Stand-in for path priority-jobqueue (com.path.android.jobqueue): a unit of background work run by JobManager.
package com.path.android.jobqueue;

import java.io.Serializable;

public abstract class Job implements Serializable {
    final int priority;
    final int retryLimit;
    transient int runCount;
    transient long sequence;

    protected Job(Params params) {
        this.priority = params.priority;
        this.retryLimit = params.retryLimit;
    }

    /** Called once the job is in the queue. */
    public abstract void onAdded();

    /** The work itself, on a consumer thread. A throw goes to shouldReRunOnThrowable. */
    public abstract void onRun() throws Throwable;

    /** Called when the job is given up: its retry constraint said CANCEL or it ran out of tries. */
    protected abstract void onCancel();

    protected abstract RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);
}
