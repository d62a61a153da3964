package com.alritra.alonesdk.log;

import com.alritra.alonesdk.internal.config.DeviceConfig;

import java.util.List;

public interface BiLogger {
    DeviceConfig getDeviceConfig();

    /** Sends a tab separated BI record to the BI server. */
    void report(String eventId, String... extras);

    void report(String eventId, List<String> extras);

    /** Sends a BI record as JSON to the BI server. */
    void reportJson(String eventId, String... extras);

    /** Writes a BI record to the local log. */
    void write(String eventId, String... vars);

    void write(String eventId, List<String> vars);
}
