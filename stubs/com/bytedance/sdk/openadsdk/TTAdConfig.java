// Stand-in for the ad SDK's TTAdConfig (the real SDK is not available here): the builder accepts
// the settings the app passes and keeps none of them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder needClearTaskReset(String... activityNames) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
