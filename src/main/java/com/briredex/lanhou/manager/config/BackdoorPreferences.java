package com.briredex.lanhou.manager.config;

import android.content.Context;

import net.grandcentrix.tray.TrayModulePreferences;

/**
 * Settings of the backdoor test tool, stored in the "backdoor" module at version 1: the
 * "server_name_debug_enable" and "log_debug_enable" switches, the "server_name" list and the
 * selected "cur_server_name". DebugConfig applies them at start.
 */
public class BackdoorPreferences extends TrayModulePreferences {
    public BackdoorPreferences(Context context) {
        super(context, "backdoor", 1);
    }

    @Override
    protected void onCreate(int initialVersion) {

    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {

    }
}
