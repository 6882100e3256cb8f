package com.briredex.library.helper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the listener at a fixed period on a background thread, the first time right away.
 * start() on a running timer does nothing; stop() cancels it and a later start() runs it again.
 */
public class EasyTimer {

    public interface OnTaskRunListener {
        /**
         * @param time the wall-clock time of this run in milliseconds
         * @param tag  the timer's tag; no caller sets one, so it is null
         */
        void onTaskRun(long time, String tag);
    }

    private final int period;
    private Timer timer;
    private OnTaskRunListener listener;

    public EasyTimer(int period) {
        this.period = period;
    }

    public void setOnTaskRunListener(OnTaskRunListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                OnTaskRunListener l = listener;
                if (l != null) {
                    l.onTaskRun(System.currentTimeMillis(), null);
                }
            }
        }, 0, period);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
