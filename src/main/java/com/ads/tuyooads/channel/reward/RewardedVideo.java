/*
 * Exposes the rewarded video through AdObject by forwarding to the single RewardedManager
 * instance. The constructor has the manager create its ad view for the activity, and then
 * listener, unit id, load and show calls pass straight through, so every RewardedVideo shares the
 * manager's state.
 */
package com.ads.tuyooads.channel.reward;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.RewardedManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

/**
 * Rewarded videos(激励视频)
 */
public class RewardedVideo implements AdObject<RewardedVideosListener> {
    private Activity activity;

    public RewardedVideo(Activity activity) {
        this.activity = activity;
        RewardedManager.getInstance().createAdView(activity);
    }

    /**
     * Does nothing for any channel argument; hiding is not handled through this object.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void hideAd(AlriTraChannel channel) {
        //nothing
    }

    @Override
    public void setADListener(RewardedVideosListener listener) {
        RewardedManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        RewardedManager.getInstance().setUnitId(unitId);
    }


    @Override
    public void loadAd(AdConfig config) {
        RewardedManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd() {
        RewardedManager.getInstance().showAd();
    }

}
