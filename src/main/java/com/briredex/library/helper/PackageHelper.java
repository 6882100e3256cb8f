package com.briredex.library.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads installed package information.
 */
public class PackageHelper {

    /**
     * The versionName of the given package, or of the caller's own package when it is null;
     * an empty string when the package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
