/*
 * Shows the splash layout and, after SPLASH_DELAY milliseconds, runs splashTask through a Handler;
 * onSplashFinished then starts the home screen and closes the splash.
 */
package com.briredex.lanhou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.home.HomeActivity;

/**
 * 启动页: shows the splash screen, then opens the home screen and finishes.
 */
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler();
    private final SplashTask splashTask = new SplashTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(splashTask, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending post keeps the delayed task from running after the activity is
        // gone.
        handler.removeCallbacks(splashTask);
        super.onDestroy();
    }

    void onSplashFinished() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing drops the splash from the back stack, so Back from home skips it.
        finish();
    }
}
