/*
 * Single registry of SDKShare implementers keyed by type; INS is created when the class loads.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKShare;

public class ShareSDKs extends SDKs<SDKShare> {
    private static final ShareSDKs INS = new ShareSDKs();

    public static ShareSDKs get() {
        return INS;
    }

    private ShareSDKs() {
    }
}
