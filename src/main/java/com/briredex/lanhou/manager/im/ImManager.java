package com.briredex.lanhou.manager.im;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 即时通讯管理
 * 用服务端下发的令牌连接融云即时通讯服务。
 */
public class ImManager {

    private static ImManager instance;

    private final Context context;

    private ImManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context of the first call is kept.
     */
    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    /**
     * 连接即时通讯服务
     *
     * @param token 融云令牌，空令牌不连接
     */
    public void connect(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new ImConnectCallback());
    }

    static class ImConnectCallback extends RongIMClient.ConnectCallback {

        @Override
        public void onSuccess(String userId) {
            Logger.d("im connected, userId = %s", userId);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.e("im connect error = %s", String.valueOf(errorCode));
        }

        @Override
        public void onTokenIncorrect() {
            Logger.e("im token incorrect");
        }
    }
}
