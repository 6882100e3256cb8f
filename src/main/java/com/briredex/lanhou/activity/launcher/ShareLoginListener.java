/*
 * Forwards the share SDK's login callbacks to the login activity's handler as messages, so that
 * handler processes the results instead of the callback.
 */
package com.briredex.lanhou.activity.launcher;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareLoginListener implements PlatformActionListener {
    final LoginActivity activity;
    ShareLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Message codes are 3 for cancel, 1 for complete with the platform in obj, and 2 for error
        // with the action in arg1 and the throwable in obj.
        Message msg = activity.handler.obtainMessage();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = platform;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = action;
        msg.obj = t;
        activity.handler.sendMessage(msg);
    }
}
