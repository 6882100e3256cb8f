// Stand-in for the lurencun autoupdate library: hands out the update checker for a screen.
package com.lurencun.service.autoupdate;

import android.content.Context;

public class AppUpdateService {

    public static AppUpdate getAppUpdate(Context context) {
        return new AppUpdate(context);
    }
}
