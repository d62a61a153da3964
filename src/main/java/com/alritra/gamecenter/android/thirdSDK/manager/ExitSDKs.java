/*
 * Process-wide registry of SDKExit implementers; INS, built when the class loads, is the only
 * instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExit;

public class ExitSDKs extends SDKs<SDKExit> {
    private static final ExitSDKs INS = new ExitSDKs();

    public static ExitSDKs get() {
        return INS;
    }

    private ExitSDKs() {
    }
}
