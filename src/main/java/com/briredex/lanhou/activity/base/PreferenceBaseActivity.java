/*
 * Gives screens built on PreferenceActivity the same stack bookkeeping as BaseActivity: starting
 * another activity pushes this one to ActivityStackHelper, and finish pops it.
 */
package com.briredex.lanhou.activity.base;

import android.content.Intent;
import android.preference.PreferenceActivity;

import com.briredex.library.helper.ActivityStackHelper;

public class PreferenceBaseActivity extends PreferenceActivity {

    /**
     * 完成并出栈直至某个 Activity
     *
     * @param popActivity 目标 Activity
     */
    public void finishAndPopToActivity(Class<?> popActivity) {
        this.finish();
        // Passes 1 to popToActivity, matching BaseActivity.finishAndClearTo rather than
        // finishAndPopTo, after this activity has been finished.
        ActivityStackHelper.getInstance().popToActivity(popActivity, 1);
    }

    /*
        Activity 接口
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStackHelper.getInstance().popActivity(this);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityStackHelper.getInstance().pushActivity(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStackHelper.getInstance().pushActivity(this);
    }

}
