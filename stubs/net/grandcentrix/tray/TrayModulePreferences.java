// Stand-in for Tray (net.grandcentrix.tray): a versioned preferences module, kept as one SharedPreferences file per module.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TrayModulePreferences {
    private static final String VERSIONS_FILE = "tray_module_versions";

    private final SharedPreferences preferences;

    /**
     * Opens the module's file. On the first open onCreate gets the version; when the stored
     * version differs, onUpgrade gets the old and new ones. Then the version is stored.
     */
    public TrayModulePreferences(Context context, String module, int version) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = app.getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        SharedPreferences versions = app.getSharedPreferences(VERSIONS_FILE, Context.MODE_PRIVATE);
        int stored = versions.getInt(module, 0);
        if (stored != version) {
            if (stored == 0) {
                onCreate(version);
            } else {
                onUpgrade(stored, version);
            }
            versions.edit().putInt(module, version).apply();
        }
    }

    protected abstract void onCreate(int initialVersion);

    protected abstract void onUpgrade(int oldVersion, int newVersion);

    // Every value is stored as text, so it can be read back as another type, as Tray allows.
    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return preferences.contains(key) ? preferences.getString(key, null) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** Removes every value of this module; its version stays. */
    public boolean clear() {
        return preferences.edit().clear().commit();
    }
}
