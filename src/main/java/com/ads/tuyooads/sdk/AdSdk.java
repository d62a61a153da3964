/*
 * Abstract base for ad-network adapters that covers the banner, interstitial and rewarded
 * interfaces at once. Lifecycle and hide callbacks default to doing nothing, so a subclass only
 * has to supply initSdk and the load and show methods it supports.
 */
package com.ads.tuyooads.sdk;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;

public abstract class AdSdk implements SdkBanner, SdkInterstitial, SdkRewarded {

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {

    }

    /**
     * ThirdSDKManger waits until the given listener is called, so an implementation has to report
     * success or failure through it.
     */
    public abstract void initSdk(ProviderConfig config, ThirdSDKManger.HInitListener listener);

    @Override
    public void bannerHide() {

    }

    @Override
    public void interstitialHide() {

    }

    @Override
    public void rewardedHide() {

    }

    @Deprecated
    @Override
    public void bannerShow(BannerListener listener) {

    }
}
