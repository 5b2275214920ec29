/*
 * Stores long values in one private preference file named by NAME, reached through the Application
 * that SFrame.init stored.
 */
package com.velnetro.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnetro.frame.SFrame;

/**
 * 应用的 SharedPreferences, 在 SFrame.init 之后使用
 */
public final class SharedPreferenceUtil {

    private static final String NAME = "sframe";

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences preferences() {
        // Looked up on every call, so a call before SFrame.init fails on a null Application.
        return SFrame.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getSharedPreLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void saveSharedPreLong(String key, long value) {
        // apply saves asynchronously; reads see the value at once.
        preferences().edit().putLong(key, value).apply();
    }
}
