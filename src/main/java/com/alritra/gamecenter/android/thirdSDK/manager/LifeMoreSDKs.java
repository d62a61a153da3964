/*
 * Process-wide registry of SDKLifeMore implementers keyed by type; the private constructor leaves
 * INS as the only instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLifeMore;

public class LifeMoreSDKs extends SDKs<SDKLifeMore> {
    private static final LifeMoreSDKs INS = new LifeMoreSDKs();

    public static LifeMoreSDKs get() {
        return INS;
    }

    private LifeMoreSDKs() {
    }
}
