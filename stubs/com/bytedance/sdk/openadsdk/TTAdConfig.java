/*
 * Stand-in for the Pangolin (ByteDance) ad SDK, which is not served: only the members
 * com.ads.tuyooads.third.Pangolin uses. Loads succeed for a non-empty code id after TTAdSdk.init
 * and fail with an error code otherwise; show runs the interaction callbacks.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    String appId;

    /** Besides the app id, the options only tune the real SDK's display and downloads. */
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
