/*
 * Process-wide registry of SDKDestroy implementers; the private constructor leaves INS as the only
 * instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

public class DestroySDKs extends SDKs<SDKDestroy> {
    private static final DestroySDKs INS = new DestroySDKs();

    public static DestroySDKs get() {
        return INS;
    }

    private DestroySDKs() {
    }
}
