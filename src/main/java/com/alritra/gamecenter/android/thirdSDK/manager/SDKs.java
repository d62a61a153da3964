/*
 * Maps a type string to one SDK. Every accessor synchronizes on the registry, and the list getters
 * return fresh copies, so callers can iterate them without holding the lock.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// SDKs of one interface by type
public class SDKs<T> {
    /**
     * Insertion order is kept, so getAll and getTypes list SDKs in registration order.
     */
    private final LinkedHashMap<String, T> sdks = new LinkedHashMap<>();

    public synchronized void regist(String type, T sdk) {
        // A second regist under the same type replaces the earlier SDK but keeps its original
        // position.
        sdks.put(type, sdk);
    }

    public synchronized T getSDK(String type) {
        // Null when no SDK was registered under type.
        return sdks.get(type);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(sdks.values());
    }

    public synchronized List<String> getTypes() {
        return new ArrayList<>(sdks.keySet());
    }
}
