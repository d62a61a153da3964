/*
 * Banner ad sdk: loadBanner takes the activity, ad config and provider id and reports to the
 * listener, and bannerHide hides the banner.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public interface SdkBanner extends SDK {
    void loadBanner(Activity activity, AdConfig config, String providerId, BannerListener listener);

    @Deprecated
    void bannerShow(BannerListener listener);

    void bannerHide();
}
