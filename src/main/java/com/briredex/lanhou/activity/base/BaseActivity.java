/*
 * Base activity that reports launches and finishes to the shared ActivityStackHelper and adds
 * shortcuts for finishing while popping that stack to a given activity class.
 */
package com.briredex.lanhou.activity.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.briredex.library.helper.ActivityStackHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * 完成并出栈直至某个 Activity
     *
     * @param inclusive 目标 Activity
     */
    public void finishAndPopTo(Class<?> inclusive) {
        this.finish();
        // finishAndPopTo and finishAndClearTo differ only in the second argument to popToActivity,
        // 0 here and 1 there; both finish this activity first.
        ActivityStackHelper.getInstance().popToActivity(inclusive, 0);
    }


    /**
     * 完成并出栈直至某个 Activity
     *
     * @param popActivity 目标 Activity
     */
    public void finishAndClearTo(Class<?> popActivity) {
        this.finish();
        ActivityStackHelper.getInstance().popToActivity(popActivity, 1);
    }

    /**
     * 判断 Activity 在栈中是否存在
     *
     * @param clazz Class<?>.
     * @return 是否存在
     */
    public boolean isActivityInStack(Class<?> clazz) {
        return ActivityStackHelper.getInstance().hasActivity(clazz);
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
        // An activity is handed to pushActivity when it starts another one, after the launch call,
        // not when it is created; finish later hands it to popActivity.
        ActivityStackHelper.getInstance().pushActivity(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStackHelper.getInstance().pushActivity(this);
    }

}
