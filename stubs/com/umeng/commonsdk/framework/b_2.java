// Stand-in for the analytics SDK's stored-value reader framework.b_2 (the real SDK is not
// available here): h reads a string from this stand-in's own SharedPreferences file.
package com.umeng.commonsdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {
    private static final String PREFS_NAME = "umeng_commonsdk_stub";

    public static String h(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }
}
