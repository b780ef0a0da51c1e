// Stand-in for the ad SDK's AdSlot (the real SDK is not available here): the builder accepts the
// code id and orientation; nothing reads them back.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
