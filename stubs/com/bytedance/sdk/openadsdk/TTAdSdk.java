/*
 * Stand-in for the Pangolin (ByteDance) ad SDK, which is not served: only the members
 * com.ads.tuyooads.third.Pangolin uses. Loads succeed for a non-empty code id after TTAdSdk.init
 * and fail with an error code otherwise; show runs the interaction callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        // Only stored; the real SDK initialises here.
        config = adConfig;
    }

    /** Initialised by init with a non-empty app id. */
    static boolean isInitialized() {
        return config != null && !TextUtils.isEmpty(config.appId);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
