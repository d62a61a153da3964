/*
 * Registry of SDKSwitchAccount implementers keyed by type; they also implement SDKLogin, but
 * registering here does not add them to LoginSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKSwitchAccount;

public class SwitchAccountSDKs extends SDKs<SDKSwitchAccount> {
    private static final SwitchAccountSDKs INS = new SwitchAccountSDKs();

    public static SwitchAccountSDKs get() {
        return INS;
    }

    private SwitchAccountSDKs() {
    }
}
