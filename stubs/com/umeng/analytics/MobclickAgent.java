// Stand-in for the analytics SDK's MobclickAgent (the real SDK reports to servers that are not
// reachable here): it only remembers that init ran and counts the pauses reported through
// onPause(Context).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static boolean initialised;
    public static int pauseCount;

    public static void init(Context context, String appKey) {
        initialised = true;
    }

    // Called from MainActivity.onPause.
    public static void onPause(Context context) {
        pauseCount++;
    }
}
