package com.briredex.lanhou.manager.config;

import android.content.Context;
import android.text.TextUtils;

import com.briredex.lanhou.sdk.api.RestClient;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * 应用测试工具（BackdoorActivity）保存的设置，在程序启动时生效
 */
public enum DebugConfig {
    INSTANCE;

    /**
     * With "server_name_debug_enable" on, the selected "cur_server_name" becomes the base of every
     * relative API url. "log_debug_enable" switches the Logger output on or off.
     */
    public void init(Context context) {
        BackdoorPreferences prefs = new BackdoorPreferences(context);
        if (prefs.getBoolean("server_name_debug_enable", false)) {
            String server = prefs.getString("cur_server_name", null);
            if (!TextUtils.isEmpty(server)) {
                RestClient.baseUrl = server.endsWith("/") ? server : server + "/";
            }
        }
        Logger.init("lanhou").logLevel(prefs.getBoolean("log_debug_enable", false) ? LogLevel.FULL : LogLevel.NONE);
    }
}
