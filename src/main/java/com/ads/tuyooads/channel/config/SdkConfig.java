/*
 * Holds SDK-wide startup settings with getters only: a debug flag, a test string, an adid, the
 * adbox and BI server URLs, and client, game and cloud ids. They are built through the nested
 * Builder, and build copies each value into a new SdkConfig, so the result is fixed once built.
 * The adid is read when the ad-config init request parameters are assembled.
 */
package com.ads.tuyooads.channel.config;

import android.support.annotation.NonNull;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.Map;

public class SdkConfig {
    private boolean debug;
    private String test;
    private String adid;
    private String adboxServerUrl;
    private String clientId;
    private String gameId;
    private String cloudId;
    private String biServerUrl;

    public boolean isDebug() {
        return debug;
    }

    public String getTest() {
        return test;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdboxServerUrl() {
        return adboxServerUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getBiServerUrl() {
        return biServerUrl;
    }

    /**
     * Prints only debug and adid; the server URLs and the other ids never appear in the string.
     */
    @Override
    public String toString() {
        return "SdkConfig{" +
                "debug=" + debug +
                ", adid=" + adid +
                '}';
    }

    public static final class Builder {
        private boolean debug;
        private String test;
        private Map<AlriTraChannel, String> channel;
        private String adid;
        private String adboxServerUrl;
        private String clientId;
        private String gameId;
        private String cloudId;
        private String biServerUrl;

        /**
         * Static factory returning a new, empty builder; calling new Builder() directly does the
         * same.
         */
        public static Builder Builder() {

            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withTest(@NonNull String test) {
            this.test = test;
            return this;
        }


        public Builder withAdid(@NonNull String adid) {
            this.adid = adid;
            return this;
        }

        public Builder withAdboxServerUrl(@NonNull String adboxServerUrl) {
            this.adboxServerUrl = adboxServerUrl;
            return this;
        }

        public Builder withGameId(@NonNull String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withClientId(@NonNull String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCloudId(@NonNull String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withBiServerUrl(@NonNull String biServerUrl) {
            this.biServerUrl = biServerUrl;
            return this;
        }


        /**
         * Copies the eight values shown into a fresh SdkConfig on each call; any not set stay
         * null, or false for debug.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.debug = this.debug;
            config.test = this.test;
            config.adid = this.adid;
            config.adboxServerUrl = this.adboxServerUrl;
            config.clientId = this.clientId;
            config.gameId = this.gameId;
            config.cloudId = this.cloudId;
            config.biServerUrl = this.biServerUrl;
            return config;
        }
    }


}
