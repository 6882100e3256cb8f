/*
 * Tray preference store for the module named "auth" at version 1. onCreate and onUpgrade are
 * empty, so no data is seeded or migrated.
 */
package com.briredex.lanhou.manager.unread;

import android.content.Context;

import net.grandcentrix.tray.TrayModulePreferences;

public class SessionPreferences extends TrayModulePreferences {
    public SessionPreferences(Context mContext) {
        super(mContext, "auth", 1);
    }

    @Override
    protected void onCreate(int initialVersion) {

    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {

    }
}
