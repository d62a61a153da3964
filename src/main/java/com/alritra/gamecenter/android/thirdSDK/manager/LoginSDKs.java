/*
 * Login providers keyed by login type; ThirdSDKManager.getAllLoginTypes lists its keys in
 * registration order.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

public class LoginSDKs extends SDKs<SDKLogin> {
    private static final LoginSDKs INS = new LoginSDKs();

    public static LoginSDKs get() {
        return INS;
    }

    private LoginSDKs() {
    }
}
