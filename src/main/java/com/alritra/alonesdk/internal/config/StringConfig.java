package com.alritra.alonesdk.internal.config;

/** Settings read from the string resources. */
public interface StringConfig {
    String getCloudId();

    String getGameId();

    String getMainChannel();

    String getSubChannel();

    String getBuildNumber();

    String getSubGameName();
}
