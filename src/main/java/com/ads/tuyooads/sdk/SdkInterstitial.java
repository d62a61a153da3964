/*
 * Interstitial ad sdk: interstitialLoad takes the activity, ad config and provider id and reports
 * to the listener, alongside show and hide calls.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

public interface SdkInterstitial extends SDK {
    void interstitialLoad(Activity activity, AdConfig config, String providerId, InterstitialListener listener);

    void interstitialShow();

    void interstitialHide();
}
