/*
 * Stand-in for the Pangolin (ByteDance) ad SDK, which is not served: only the members
 * com.ads.tuyooads.third.Pangolin uses. Loads succeed for a non-empty code id after TTAdSdk.init
 * and fail with an error code otherwise; show runs the interaction callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** The real SDK asks for the phone state and location permissions here; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
