// Stand-in for the ad SDK's ad manager (the real SDK is not available here): the object
// TTAdSdk.getAdManager() returns; it only creates TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
