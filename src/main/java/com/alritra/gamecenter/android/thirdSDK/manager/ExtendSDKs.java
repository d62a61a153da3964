/*
 * Process-wide registry of SDKExtend implementers keyed by type; the private constructor leaves
 * INS as the only instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

public class ExtendSDKs extends SDKs<SDKExtend> {
    private static final ExtendSDKs INS = new ExtendSDKs();

    public static ExtendSDKs get() {
        return INS;
    }

    private ExtendSDKs() {
    }
}
