/*
 * AdSdk adapter that forwards each ad call to a Pangolin instance. ThirdSDKManger creates it by
 * reflection from its class name. onAttachBaseContext creates the Pangolin and registers this
 * adapter under the CHUANSANJIA channel, so it has to run before any other method here, since they
 * all use the pangolin field.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.third.Pangolin;
import com.ads.tuyooads.utils.SDKLog;

public class PangolinSDK extends AdSdk {

    private Pangolin pangolin;


    @Override
    public void loadBanner(Activity activity, AdConfig config, String providerId, BannerListener listener) {
        pangolin.loadBanner(activity, config, providerId, listener);

    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String providerId, InterstitialListener listener) {
        pangolin.interstitialLoad(activity, config, providerId, listener);
    }

    @Override
    public void interstitialShow() {
        SDKLog.i("===========>PangolinSDK interstitialShow:" + this.getClass().getSimpleName());
        pangolin.interstitialShow();
    }


    @Override
    public void rewardedLoad(Activity activity, AdConfig config, String providerId, RewardedVideosListener listener) {
        SDKLog.i("===========>PangolinSDK rewardedLoad:" + this.getClass().getSimpleName());
        pangolin.rewardedLoad(activity, config, providerId, listener);
    }

    @Override
    public void rewardedShow() {
        pangolin.rewardedShow();

    }

    /**
     * Pangolin needs this activity before initSdk runs, because its init reads resources through
     * it.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        pangolin.onActivityCreate(activity);
    }




    @Override
    public void initSdk(ProviderConfig providerConfig, ThirdSDKManger.HInitListener listener) {
        SDKLog.i("===========> initSDK:" + this.getClass().getSimpleName());
        pangolin.init(providerConfig, listener);
    }

    /**
     * Registering through AdSdks also puts this adapter in the banner, interstitial and rewarded
     * registries, which is how ThirdSDKManger.init later finds it by channel.
     */
    @Override
    public void onAttachBaseContext(Application application, Context context) {
        pangolin = new Pangolin();
        AdSdks.get().regist(AlriTraChannel.CHUANSANJIA.getChannel(), this);
    }
}
