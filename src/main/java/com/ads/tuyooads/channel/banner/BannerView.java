/*
 * Presents the banner ad through the AdObject interface by delegating to the single BannerManager
 * instance. Construction asks the manager to create its ad view for the activity, and listener,
 * unit id and load calls are forwarded unchanged, so all BannerView objects share that manager's
 * state. showAd and hideAd are empty, so display is not driven from here.
 */
package com.ads.tuyooads.channel.banner;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.BannerManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public class BannerView implements AdObject<BannerListener> {
    private final Activity activity;

    public BannerView(Activity activity) {
        this.activity = activity;
        BannerManager.getInstance().createAdView(activity);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public void showAd() {
        //nothing
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public void hideAd(AlriTraChannel channel) {
        //nothing
    }

    @Override
    public void setADListener(BannerListener listener) {
        BannerManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String unitId) {
        BannerManager.getInstance().setUnitId(unitId);
    }

    @Override
    public void loadAd(AdConfig config) {
        BannerManager.getInstance().loadAd(config);
    }


}
