/*
 * Single shared registry of interstitial sdks keyed by channel name, reached through get().
 */
package com.ads.tuyooads.sdk;

public class InterstitialSdks extends SDKs<SdkInterstitial> {

    private static final InterstitialSdks INSTANCE = new InterstitialSdks();

    public static InterstitialSdks get() {
        return INSTANCE;
    }

    private InterstitialSdks() {
    }
}
