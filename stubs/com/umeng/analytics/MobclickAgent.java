// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served jars fail bytecode verification under Robolectric; this analytics service is not rebuilt, it only keeps which screen is in front.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static Context resumed;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
