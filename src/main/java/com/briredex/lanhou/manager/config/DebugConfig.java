package com.briredex.lanhou.manager.config;

import android.content.Context;
import android.text.TextUtils;

import com.briredex.lanhou.sdk.api.RestClient;
import com.orhanobut.logger.LogLevel;

/**
 * 应用测试工具（BackdoorActivity）保存的设置，在程序启动时生效
 */
public enum DebugConfig {
    INSTANCE;

    private boolean logEnabled;

    /**
     * With "server_name_debug_enable" on, the selected "cur_server_name" becomes the base of every
     * relative API url. "log_debug_enable" is kept for logLevel(), which the Logger is set up with.
     */
    public void init(Context context) {
        BackdoorPreferences prefs = new BackdoorPreferences(context);
        if (prefs.getBoolean("server_name_debug_enable", false)) {
            String server = prefs.getString("cur_server_name", null);
            if (!TextUtils.isEmpty(server)) {
                RestClient.baseUrl = server.endsWith("/") ? server : server + "/";
            }
        }
        logEnabled = prefs.getBoolean("log_debug_enable", false);
    }

    /**
     * The Logger output the backdoor's log switch asks for (read by init).
     */
    public LogLevel logLevel() {
        return logEnabled ? LogLevel.FULL : LogLevel.NONE;
    }
}
