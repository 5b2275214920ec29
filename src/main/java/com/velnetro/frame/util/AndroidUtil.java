/*
 * Reads this app's own package info and returns its version name or version code as text, falling
 * back to an empty string.
 */
package com.velnetro.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息, 取不到时为 ""
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is turned into a decimal string, e.g. 12 becomes "12".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught; it maps to the empty-string fallback.
            return null;
        }
    }
}
