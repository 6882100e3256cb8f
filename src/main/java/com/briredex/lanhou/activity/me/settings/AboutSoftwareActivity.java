/*
 * Shows the app's About screen: onCreate inflates the layout, sets up the title bar, fills in the
 * version name, and routes taps on the agreement text and on the version row through one onClick.
 * A tap on the agreement opens UserAgreementActivity. Taps on the version row feed a static
 * counter shared through VersionTapThread, where each tap adds one for three seconds, and enough
 * taps close together open BackdoorActivity.
 */
package com.briredex.lanhou.activity.me.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.backdoor.BackdoorActivity;
import com.briredex.lanhou.activity.launcher.UserAgreementActivity;
import com.briredex.library.helper.PackageHelper;
import com.briredex.library.widget.TitleBar;

public class AboutSoftwareActivity extends AppCompatActivity implements
        View.OnClickListener {

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.about_software);
        titleBar.setLeftClickListener(new AboutFinishListener(this));
    }

    private void initViews() {
        // 版本号
        TextView versionTextView = (TextView) findViewById(R.id.activity_about_software_version_textView);
        versionTextView.setText(PackageHelper.getVersionName(this, null));

        // 用户协议
        TextView agreementTextView = (TextView) findViewById(R.id.activity_about_software_agreement_textView);
        agreementTextView.setOnClickListener(this);

        // 版本层
        findViewById(R.id.activity_about_software_version_layout).setOnClickListener(this);
    }

    private void openUserAgreement() {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    /**
     * The count is read right after start() without waiting for the new thread, so it reflects
     * only increments that have already run; e.g. from the resting value 1, four earlier taps
     * within three seconds give 5, and this tap then opens BackdoorActivity.
     */
    private void handleVersionTap() {
        new VersionTapThread().start();
        if (VersionTapThread.clickCount >= 5) {
            startActivity(new Intent(this, BackdoorActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_about_software_agreement_textView) {
            openUserAgreement();
        } else if (view.getId() == R.id.activity_about_software_version_layout){
            handleVersionTap();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_software);

        initTitleBar();
        initViews();
    }

    // 点击计数，每次点击加一，3秒后再减一
    static class VersionTapThread extends Thread {
        /**
         * Shared by every tap's thread and read from the UI thread, hence volatile; it rests at 1
         * when no tap is pending.
         */
        public static volatile int clickCount = 1;

        @Override
        public void run() {
            synchronized (VersionTapThread.class) {
                clickCount++;
            }
            try {
                // If interrupted, the trace is printed and the decrement below runs early.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (VersionTapThread.class) {
                if (clickCount > 0) {
                    clickCount--;
                }
            }
            super.run();
        }
    }
}
