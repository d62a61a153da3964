/*
 * Process-wide registry of SDKUserInfo implementers keyed by type; the private constructor leaves
 * INS as the only instance.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKUserInfo;

public class UserInfoSDKs extends SDKs<SDKUserInfo> {
    private static final UserInfoSDKs INS = new UserInfoSDKs();

    public static UserInfoSDKs get() {
        return INS;
    }

    private UserInfoSDKs() {
    }
}
