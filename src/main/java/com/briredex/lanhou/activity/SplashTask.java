/*
 * Runnable that calls back into SplashActivity.onSplashFinished on the activity passed at
 * construction.
 */
package com.briredex.lanhou.activity;

class SplashTask implements Runnable {
    final SplashActivity activity;

    SplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSplashFinished();
    }
}
