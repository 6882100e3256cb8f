package com.briredex.library.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random UUID made on first use and kept in SharedPreferences, so it stays the same for this
 * install until the app's data is cleared.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_uuid";
    private static final String PREFS_DEVICE_UUID = "device_uuid";

    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_UUID, null);
                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    uuid = UUID.randomUUID();
                    prefs.edit().putString(PREFS_DEVICE_UUID, uuid.toString()).commit();
                }
            }
        }
    }

    public String getDeviceUuidString() {
        return uuid.toString();
    }
}
