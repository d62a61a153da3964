/*
 * Holds provider-level settings behind getters only: a debug flag, app id, app key and a test
 * string. They are filled through the nested Builder, whose build copies each value into a new
 * ProviderConfig.
 */
package com.ads.tuyooads.channel.config;

public class ProviderConfig {
    private boolean debug;
    private String appId;
    private String appkey;
    private String test;


    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getTest() {
        return test;
    }

    /**
     * Each with-method stores one value and returns the same builder, so calls can be chained
     * before build.
     */
    public static final class Builder {
        private boolean debug;
        private String appId;
        private String appKey;
        private String test;

        public static Builder Builder() {
            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withTest(String test) {
            this.test = test;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Builds a fresh instance per call; any value not set stays at its Java default, null for
         * the strings and false for debug, and is copied as such.
         */
        public ProviderConfig build() {
            ProviderConfig config = new ProviderConfig();
            config.appId = this.appId;
            config.debug = this.debug;
            config.test = this.test;
            config.appkey = this.appKey;
            return config;
        }

    }
}
