/*
 * Single registry of SDKPay implementers keyed by pay type; INS is created when the class loads.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

public class PaySDKs extends SDKs<SDKPay> {
    private static final PaySDKs INS = new PaySDKs();

    public static PaySDKs get() {
        return INS;
    }

    private PaySDKs() {
    }
}
