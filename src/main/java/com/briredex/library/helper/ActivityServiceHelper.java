package com.briredex.library.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Process and task look-ups through ActivityManager.
 */
public class ActivityServiceHelper {

    /**
     * Name of the process this code runs in, e.g. "com.briredex.lanhou" or
     * "com.briredex.lanhou:push"; null when it cannot be found.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * Fully qualified class name of the activity at the top of the front task, or null.
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                return top == null ? null : top.getClassName();
            }
        } catch (SecurityException e) {
            // Before API 21 this needs the GET_TASKS permission.
        }
        return null;
    }
}
