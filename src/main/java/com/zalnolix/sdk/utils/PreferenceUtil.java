/*
 * Reads and writes single values in one private SharedPreferences file named huanxi_sdk, and every
 * call opens it again through prefs. Writes use apply, so the new value is visible to reads at
 * once while the disk write happens later.
 */
package com.zalnolix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("huanxi_sdk", Context.MODE_PRIVATE);
    }

    /** Null when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the value reaches disk. A getString right after still sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        // defValue must not be null, because it is unboxed to a boolean for
        // SharedPreferences.getBoolean.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
