/*
 * Holds the BI report settings: the server url, a debug flag and the ids each event carries. Only
 * Builder writes them. Each withX call sets one field and returns the builder for chaining. A
 * field never set stays null, or false for debug.
 */
package com.alritra.component.network.report;

/**
 * Settings of the BI reports: the server and the ids every event carries.
 */
public class ReportConfig {
    private String url;
    private boolean debug;
    private String clientId;
    private String cloudId;
    private String gameId;
    private String userId;

    public String getUrl() {
        return url;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUserId() {
        return userId;
    }

    public static final class Builder {
        private final ReportConfig config = new ReportConfig();

        public Builder withBIServer(String url) {
            config.url = url;
            return this;
        }

        public Builder withDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder withCloudId(String cloudId) {
            config.cloudId = cloudId;
            return this;
        }

        public Builder withGameId(String gameId) {
            config.gameId = gameId;
            return this;
        }

        public Builder withUserId(String userId) {
            config.userId = userId;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Calling build twice gives the same
         * object, and a withX call after build changes the config already handed out.
         */
        public ReportConfig build() {
            return config;
        }
    }
}
