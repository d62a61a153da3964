/*
 * Holds shared request defaults: a flag, common headers and params, base and full URLs, three
 * timeouts, retry count and delays, and a sync flag. Both constructors are private, so instances
 * come only from the nested Builder, and the class offers getters only. The Builder starts at the
 * same defaults, fills a fresh instance in build() and returns a copy of it. The maps pass by
 * reference through both steps, so the builder and the config share them.
 */
package com.alritra.component.network.request;

import java.util.HashMap;

public class DefaultConfig {


    private boolean isEncrty=false;
    private HashMap<String, String> commonHeaders;
    private HashMap<String, String> commonParams;
    private String baseUrl;
    private String url;
    /**
     * 10 * 1000 gives 10000; the getters return the raw number and leave the unit to the caller.
     */
    private long readTimeOut = 10 * 1000;
    private long writeTimeOut = 10 * 1000;
    private long connectTimeout = 10 * 1000;
    private int retryCount = 0;
    private int retryDelay = 500;
    private int retryIncreaseDelay = 1000;
    private boolean isSyncRequest = false;

    private DefaultConfig() {
    }

    /**
     * Shallow copy: the plain fields are copied, but commonHeaders and commonParams refer to the
     * same maps as config.
     */
    private DefaultConfig(DefaultConfig config) {
        isEncrty = config.isEncrty;
        commonHeaders = config.commonHeaders;
        commonParams = config.commonParams;
        baseUrl = config.baseUrl;
        url = config.url;
        readTimeOut = config.readTimeOut;
        writeTimeOut = config.writeTimeOut;
        connectTimeout = config.connectTimeout;
        retryCount = config.retryCount;
        retryDelay = config.retryDelay;
        retryIncreaseDelay = config.retryIncreaseDelay;
        isSyncRequest = config.isSyncRequest;
    }

    @Override
    public String toString() {
        return "DefaultConfig{" +
                "isEncrty=" + isEncrty +
                ", commonHeaders=" + commonHeaders +
                ", commonParams=" + commonParams +
                ", baseUrl='" + baseUrl + '\'' +
                ", url='" + url + '\'' +
                ", readTimeOut=" + readTimeOut +
                ", writeTimeOut=" + writeTimeOut +
                ", connectTimeout=" + connectTimeout +
                ", retryCount=" + retryCount +
                ", retryDelay=" + retryDelay +
                ", retryIncreaseDelay=" + retryIncreaseDelay +
                ", isSyncRequest=" + isSyncRequest +
                '}';
    }

    public boolean isEncrty() {
        return isEncrty;
    }

    /**
     * A null map yields a new empty map on each call that is not stored, so putting into it
     * changes nothing; otherwise the stored map itself is returned and changes to it persist.
     */
    public HashMap<String, String> getCommonHeaders() {
        if (commonHeaders == null) {
            return new HashMap<>();
        }
        return commonHeaders;
    }

    /**
     * Same null rule as getCommonHeaders.
     */
    public HashMap<String, String> getCommonParams() {
        if (commonParams == null) {
            return new HashMap<>();
        }
        return commonParams;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public boolean isSyncRequest() {
        return isSyncRequest;
    }

    /**
     * Fields mirror DefaultConfig with the same starting values; isEncrty, retryCount and
     * isSyncRequest start at false and 0 by Java defaults, and both maps start empty rather than
     * null.
     */
    public static final class Builder {
        private boolean isEncrty;
        private HashMap<String, String> commonHeaders = new HashMap<>();
        private HashMap<String, String> commonParams = new HashMap<>();
        private String baseUrl;
        private String url;
        private long readTimeOut = 10 * 1000;
        private long writeTimeOut = 10 * 1000;
        private long connectTimeout = 10 * 1000;
        private int retryCount;
        private int retryDelay = 500;
        private int retryIncreaseDelay = 1000;
        private boolean isSyncRequest;
        /**
         * Keeps the intermediate instance from the last build(); the config returned is a separate
         * copy of it.
         */
        DefaultConfig defaultConfig;

        public Builder() {
        }

        /**
         * Static factory named like the class; same as calling new Builder().
         */
        public static Builder Builder() {

            return new Builder();
        }

        public Builder withIsEncrty(boolean isEncrty) {
            this.isEncrty = isEncrty;
            return this;
        }

        /**
         * Replaces the whole map and keeps that exact object, so later puts through either
         * overload or by the caller land in it; after passing null, the single-entry overload
         * throws NullPointerException.
         */
        public Builder withCommonHeaders(HashMap<String, String> commonHeaders) {
            this.commonHeaders = commonHeaders;
            return this;
        }

        /**
         * Adds to the current map; repeating a key overwrites the earlier value.
         */
        public Builder withCommonHeaders(String k, String v) {
            commonHeaders.put(k, v);
            return this;
        }

        public Builder withCommonParams(HashMap<String, String> commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        /**
         * Same rules as the single-entry header overload: adds to the current params map, a
         * repeated key overwrites.
         */
        public Builder withCommonParams(String k, String v) {
            commonParams.put(k, v);
            return this;
        }

        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder withWriteTimeOut(long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public Builder withConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder withRetryDelay(int retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public Builder withRetryIncreaseDelay(int retryIncreaseDelay) {
            this.retryIncreaseDelay = retryIncreaseDelay;
            return this;
        }

        public Builder withIsSyncRequest(boolean isSyncRequest) {
            this.isSyncRequest = isSyncRequest;
            return this;
        }

        /**
         * Sets all twelve fields on a fresh instance, then copies it; the copy still shares both
         * maps with this builder, so a withCommonHeaders(k, v) call after build() also changes the
         * returned config.
         */
        public DefaultConfig build() {
            defaultConfig = new DefaultConfig();
            defaultConfig.commonParams = commonParams;
            defaultConfig.baseUrl = baseUrl;
            defaultConfig .readTimeOut = readTimeOut;
            defaultConfig  .isSyncRequest= isSyncRequest;
            defaultConfig .retryDelay = retryDelay;
            defaultConfig .connectTimeout= connectTimeout;
            defaultConfig  .isEncrty= isEncrty;
            defaultConfig .retryIncreaseDelay = retryIncreaseDelay;
            defaultConfig.retryCount = retryCount;
            defaultConfig.url = url;
            defaultConfig.writeTimeOut = writeTimeOut;
            defaultConfig.commonHeaders = commonHeaders;
            return new DefaultConfig(defaultConfig);
        }
    }


}
