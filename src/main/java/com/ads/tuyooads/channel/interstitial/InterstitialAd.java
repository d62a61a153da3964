/*
 * Exposes the interstitial ad through AdObject by forwarding to the single InterstitialManager
 * instance. The constructor has the manager create its ad view for the activity, and then
 * listener, unit id, load and show calls pass straight through, so every InterstitialAd shares the
 * manager's state.
 */
package com.ads.tuyooads.channel.interstitial;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

/**
 * Interstitials(插屏广告)
 */
public class InterstitialAd implements AdObject<InterstitialListener> {
    private Activity activity;


    public InterstitialAd(Activity activity) {
        this.activity = activity;
        InterstitialManager.getInstance().createAdView(activity);
    }

    /**
     * Empty: hiding is not handled through this object, whatever channel is passed.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void hideAd(AlriTraChannel channel) {
        //nothing
    }


    @Override
    public void setADListener(InterstitialListener listener) {
        InterstitialManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        InterstitialManager.getInstance().setUnitId(unitId);
    }

    @Override
    public void loadAd(AdConfig config) {
        InterstitialManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd() {
        InterstitialManager.getInstance().showAd();
    }
}
