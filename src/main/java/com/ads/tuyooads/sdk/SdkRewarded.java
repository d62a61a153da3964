/*
 * Rewarded video sdk: rewardedLoad takes the activity, ad config and provider id and reports to
 * the listener, alongside show and hide calls.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

public interface SdkRewarded extends SDK {
    void rewardedLoad(Activity activity, AdConfig config, String providerId, RewardedVideosListener listener);

    void rewardedShow();

    void rewardedHide();
}
