// Stand-in for the ad SDK's TTAdSdk (the real SDK is not available here): init always succeeds
// and reports it on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static boolean initSuccess;
    private static TTAdManager adManager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        initSuccess = true;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
