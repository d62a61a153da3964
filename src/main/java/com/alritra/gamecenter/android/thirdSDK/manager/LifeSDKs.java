/*
 * Process-wide registry of SDKLife implementers; INS, built when the class loads, is the only
 * instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

public class LifeSDKs extends SDKs<SDKLife> {
    private static final LifeSDKs INS = new LifeSDKs();

    public static LifeSDKs get() {
        return INS;
    }

    private LifeSDKs() {
    }
}
