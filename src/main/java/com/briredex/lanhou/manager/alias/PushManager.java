/*
 * Registers the device with JPush under an alias and forwards JPush's stop, resume and
 * stopped-status calls from one lazily created shared instance. register passes the application
 * context and device UUID to setAlias with this object as the callback. gotResult then receives
 * the outcome and only logs failures.
 */
package com.briredex.lanhou.manager.alias;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.orhanobut.logger.Logger;

import java.util.Set;

/**
 * 推送管理
 * 以设备UUID作为JPush别名注册，服务端按别名推送；并提供推送的停止与恢复。
 */
public class PushManager implements TagAliasCallback {

    private static PushManager instance;

    private PushManager() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 设置推送别名
     *
     * @param deviceUuid 设备UUID
     */
    public void register(Context context, String deviceUuid) {
        // The outcome arrives later through gotResult, not as a return value.
        JPushInterface.setAlias(context.getApplicationContext(), deviceUuid, this);
    }

    public boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        // 0 means the alias was set.
        if (code != 0) {
            // A nonzero code is only logged; the alias is not set again here.
            Logger.e("set push alias failed, code = %d, alias = %s", code, alias);
        }
    }
}
