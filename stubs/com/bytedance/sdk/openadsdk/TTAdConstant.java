// Stand-in for the ad SDK's TTAdConstant (the real SDK is not available here): only the scene
// value the app passes when showing an ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
