package com.briredex.library.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities that have started another one. Activities push themselves when
 * they start another screen and pop themselves when they finish.
 */
public class ActivityStackHelper {

    private static ActivityStackHelper instance;

    private final List<Activity> stack = new ArrayList<>();

    private ActivityStackHelper() {
    }

    public static synchronized ActivityStackHelper getInstance() {
        if (instance == null) {
            instance = new ActivityStackHelper();
        }
        return instance;
    }

    /**
     * Puts the activity on top. An activity already in the stack is moved to the top, so it is
     * never held twice.
     */
    public synchronized void pushActivity(Activity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        stack.remove(activity);
    }

    /**
     * Finishes every activity above the topmost one of the given class. With flag 1 that one is
     * finished too; with 0 it stays open. Nothing happens when no such activity is in the stack.
     */
    public void popToActivity(Class<?> clazz, int flag) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            int index = indexOf(clazz);
            if (index < 0) {
                return;
            }
            int from = flag == 1 ? index : index + 1;
            for (int i = stack.size() - 1; i >= from; i--) {
                toFinish.add(stack.remove(i));
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized boolean hasActivity(Class<?> clazz) {
        return indexOf(clazz) >= 0;
    }

    private int indexOf(Class<?> clazz) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass().equals(clazz)) {
                return i;
            }
        }
        return -1;
    }
}
