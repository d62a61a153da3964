/*
 * Single shared registry of rewarded video sdks keyed by channel name.
 */
package com.ads.tuyooads.sdk;

public class RewardedSdks extends SDKs<SdkRewarded> {

    private static final RewardedSdks INSTANCE = new RewardedSdks();

    public static RewardedSdks get() {
        return INSTANCE;
    }

    private RewardedSdks() {
    }
}
