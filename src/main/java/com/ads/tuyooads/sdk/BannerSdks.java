/*
 * Single shared registry of banner sdks keyed by channel name.
 */
package com.ads.tuyooads.sdk;

public class BannerSdks extends SDKs<SdkBanner> {

    private static final BannerSdks INSTANCE = new BannerSdks();

    public static BannerSdks get() {
        return INSTANCE;
    }

    private BannerSdks() {
    }
}
