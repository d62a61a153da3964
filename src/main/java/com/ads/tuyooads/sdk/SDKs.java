package com.ads.tuyooads.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the sdks of one kind, keyed by channel name (AlriTraChannel.getChannel()).
 */
public abstract class SDKs<T> {

    private final Map<String, T> sdks = new LinkedHashMap<>();

    public synchronized void regist(String channel, T sdk) {
        sdks.put(channel, sdk);
        ActivityLifes.get().regist(sdk);
    }

    public synchronized T getSDK(String channel) {
        return sdks.get(channel);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(sdks.values());
    }
}
