// Stand-in for path priority-jobqueue (com.path.android.jobqueue): an in-memory priority queue run by 1..max consumer threads.
package com.path.android.jobqueue;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

public class JobManager {
    private final Configuration config;
    private final CustomLogger logger;
    private final PriorityQueue<Job> queue = new PriorityQueue<>(11, new Comparator<Job>() {
        @Override
        public int compare(Job a, Job b) {
            if (a.priority != b.priority) {
                return a.priority > b.priority ? -1 : 1;
            }
            return a.sequence < b.sequence ? -1 : (a.sequence == b.sequence ? 0 : 1);
        }
    });
    private long nextSequence;
    private int consumers;
    private int idleConsumers;
    private int nextConsumerId;

    public JobManager(Context context, Configuration config) {
        this.config = config;
        this.logger = config.getCustomLogger();
    }

    /** Queues the job and returns its sequence number. */
    public long addJob(Job job) {
        long id;
        synchronized (queue) {
            id = enqueue(job);
        }
        job.onAdded();
        debug("added job %s (priority %d)", job.getClass().getSimpleName(), job.priority);
        return id;
    }

    /** The queue is held in memory, so adding never blocks; this is the same as addJob. */
    public void addJobInBackground(Job job) {
        // Unlike the library, this stub adds the job and runs onAdded on the calling thread. The
        // library's addJobInBackground hands the insert to a background thread and returns at
        // once.
        addJob(job);
    }

    /** Number of jobs waiting for a consumer; jobs being run are not counted. */
    public int count() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** Drops every job that is still waiting. Jobs already running finish normally. */
    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    // Called with the queue lock held.
    private long enqueue(Job job) {
        job.sequence = nextSequence++;
        queue.add(job);
        int wanted = Math.max(config.getMinConsumerCount(),
                (queue.size() + config.getLoadFactor() - 1) / config.getLoadFactor());
        wanted = Math.min(config.getMaxConsumerCount(), Math.max(1, wanted));
        if (idleConsumers > 0) {
            queue.notify();
        } else if (consumers < wanted) {
            consumers++;
            Thread t = new Thread(new Consumer(), "jobqueue-consumer-" + (nextConsumerId++));
            t.setDaemon(true);
            t.start();
        }
        return job.sequence;
    }

    private Job take() throws InterruptedException {
        long keepAlive = TimeUnit.SECONDS.toMillis(config.getConsumerKeepAlive());
        synchronized (queue) {
            while (queue.isEmpty()) {
                if (consumers > config.getMinConsumerCount() && keepAlive <= 0) {
                    consumers--;
                    return null;
                }
                long start = System.currentTimeMillis();
                idleConsumers++;
                try {
                    queue.wait(consumers > config.getMinConsumerCount() ? keepAlive : 0);
                } finally {
                    idleConsumers--;
                }
                keepAlive -= System.currentTimeMillis() - start;
            }
            return queue.poll();
        }
    }

    private void runJob(Job job) {
        job.runCount++;
        try {
            job.onRun();
            debug("finished job %s", job.getClass().getSimpleName());
            return;
        } catch (Throwable t) {
            if (logger != null) {
                logger.e(t, "error while running job %s", job.getClass().getSimpleName());
            }
            RetryConstraint constraint;
            try {
                constraint = job.shouldReRunOnThrowable(t, job.runCount, job.retryLimit);
            } catch (Throwable inner) {
                constraint = RetryConstraint.CANCEL;
            }
            if (constraint != null && constraint.shouldRetry() && job.runCount < job.retryLimit) {
                synchronized (queue) {
                    enqueue(job);
                }
                return;
            }
        }
        debug("cancelling job %s after %d run(s)", job.getClass().getSimpleName(), job.runCount);
        job.onCancel();
    }

    private void debug(String text, Object... args) {
        if (logger != null && logger.isDebugEnabled()) {
            logger.d(text, args);
        }
    }

    private final class Consumer implements Runnable {
        @Override
        public void run() {
            try {
                Job job;
                while ((job = take()) != null) {
                    try {
                        runJob(job);
                    } catch (Throwable t) {
                        if (logger != null) {
                            logger.e(t, "job %s failed in onCancel", job.getClass().getSimpleName());
                        }
                    }
                }
            } catch (InterruptedException e) {
                synchronized (queue) {
                    consumers--;
                }
            }
        }
    }
}
