// Stand-in for the analytics SDK's MobclickAgent (the real SDK is not available here): it only
// remembers that init ran and counts the pauses reported through a(Context).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static boolean initialised;
    public static int pauseCount;

    public static void init(Context context, String appKey) {
        initialised = true;
    }

    // Called from MainActivity.onPause.
    public static void a(Context context) {
        pauseCount++;
    }
}
