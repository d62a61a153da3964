/*
 * Lazily created singleton registry of AdSdk adapters keyed by channel string. Registering an
 * adapter here also registers it in the banner, interstitial and rewarded registries, so each ad
 * format can look it up.
 */
package com.ads.tuyooads.sdk;

import java.util.List;

public class AdSdks extends SDKs<AdSdk> {

    private static AdSdks adSdks;

    public static AdSdks get() {
        if (adSdks == null) {
            adSdks = new AdSdks();
        }
        return adSdks;
    }

    private AdSdks() {

    }

    @Override
    public void regist(String channel, AdSdk sdk) {
        super.regist(channel, sdk);
        BannerSdks.get().regist(channel, sdk);
        InterstitialSdks.get().regist(channel, sdk);
        RewardedSdks.get().regist(channel, sdk);
    }

    @Override
    public List<AdSdk> getAll() {
        return super.getAll();
    }
}
