/*
 * Wraps the TTAdSdk library for one channel. init configures and starts the library; loadBanner,
 * interstitialLoad and rewardedLoad each build an AdSlot from the AdConfig and the provider code
 * id, then turn the library's callbacks into the project's listener calls. The most recently
 * loaded ad of each format is kept in a field, and interstitialShow and rewardedShow play what is
 * stored. onActivityCreate has to run before init and before any show, because init reads the app
 * name through mActivity and the show methods do nothing while it is null.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.ads.tuyooads.R;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class Pangolin {
    /**
     * Activity from onActivityCreate; it is used for initialisation, for creating the banner
     * loader and as the host when an ad is shown.
     */
    private Activity mActivity;
    /**
     * Each field holds the latest ad of its format and is replaced on every successful load; the
     * show methods play these.
     */
    private TTFullScreenVideoAd fullScreenVideo;
    private TTRewardVideoAd rewardVideo;
    private TTBannerAd bannerAd;


    /**
     * Builds the TTAdConfig from the provider's app id and debug flag and the app_name string
     * resource. It reports success for the CHUANSANJIA channel as soon as TTAdSdk.init returns, so
     * the result reaches the caller synchronously. The only failure reported is a missing
     * resource, with code -1.
     */
    public void init(ProviderConfig config, ThirdSDKManger.HInitListener listener) {
        try {
            // Lets the library request any runtime permissions it needs through the stored
            // activity before it is initialised.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
            TTAdConfig ttAdConfig = new TTAdConfig.Builder().appId(config.getAppId()).useTextureView(true).appName(mActivity.getResources().getString(R.string.app_name)).titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(config.isDebug()).directDownloadNetworkType(4, 5).supportMultiProcess(false).build();
            TTAdSdk.init(mActivity, ttAdConfig);
            listener.onInitializationSuccess(AlriTraChannel.CHUANSANJIA);
        } catch (Resources.NotFoundException e) {
            listener.onInitializationFailed(-1, e.toString(), AlriTraChannel.CHUANSANJIA);
            e.printStackTrace();
        }

    }


    /**
     * PangolinSDK forwards the host activity's creation here; the activity is kept for every later
     * call.
     */
    public void onActivityCreate(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * Falls back to a default size when the config gives zero or a negative number; for example,
     * width 0 and height 150 give an accepted image size of 690×150. The loader is created from
     * the stored mActivity, not from the activity argument. The banner view is passed to
     * onBannerLoaded for the caller to place, and only clicks are forwarded afterwards.
     */
    public void loadBanner(Activity activity, AdConfig config, String providerId, final BannerListener listener) {
        int width = (int) config.getWidth();
        int hight = (int) config.getHight();
        if (width <= 0) {
            width = 690;
        }
        if (hight <= 0) {
            hight = 388;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(providerId).setImageAcceptedSize(width, hight).setSupportDeepLink(true).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                SDKLog.i("===>onError" + code + ";==>" + message);
                listener.onBannerFailed(message, code);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // The ad is stored before the listener sees its view, so bannerAd is always the ad
                // whose view was handed out.
                bannerAd = ad;
                SDKLog.i("========>onBannerAdLoad");
                listener.onBannerLoaded(bannerAd.getBannerView());
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onBannerClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }
                });
            }
        });
    }

    /**
     * Maps HORIZONTAL to the library's value 2 and any other orientation to 1.
     * onInterstitialLoaded fires once the ad has loaded, not once it is cached, and after that
     * interstitialShow can play it. Show, bar-click and close events reach the listener, while
     * completion and skip events are dropped.
     */
    public void interstitialLoad(Activity activity, AdConfig config, String providerId, final InterstitialListener listener) {
        // 1 = vertical, 2 = horizontal
        int orientation = 1;
        if (config.getOrientation().equals(AdConfig.Orientation.HORIZONTAL)) {
            orientation = 2;
        }

        // The screen width and height are run through dp2px and then used as the accepted image
        // size.
        AdSlot slot = new AdSlot.Builder().setCodeId(providerId).setSupportDeepLink(true).setImageAcceptedSize(Utils.dp2px(activity, Utils.screenWidth(activity)), Utils.dp2px(activity, Utils.screenHight(activity))).setOrientation(orientation).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onInterstitialFailed(message, code);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                fullScreenVideo = ttFullScreenVideoAd;
                listener.onInterstitialLoaded();
                fullScreenVideo.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onInterstitialShown();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onInterstitialClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onInterstitialClosed();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });

    }


    /**
     * Builds the same slot as interstitialLoad, adding the reward name, reward amount, user id and
     * media extra from the config. Showing maps to started, bar clicks to clicked, close to
     * closed, and a playback error to playback error. onRewardVerify is ignored, so video
     * completion is the only signal that reports completion to the listener.
     */
    public void rewardedLoad(Activity activity, AdConfig config, String providerId, final RewardedVideosListener listener) {
        // 1 = vertical, 2 = horizontal
        int orientation = 1;
        if (config.getOrientation().equals(AdConfig.Orientation.HORIZONTAL)) {
            orientation = 2;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(providerId).setSupportDeepLink(true).setImageAcceptedSize(Utils.dp2px(activity, Utils.screenWidth(activity)), Utils.dp2px(activity, Utils.screenHight(activity))).setRewardName(config.getRewardName()). //奖励的名称
                setRewardAmount(config.getRewardCount()).setUserID(config.getUserId()).setMediaExtra(config.getExtra()).setOrientation(orientation).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                SDKLog.i("加载失败" + message);
                listener.onRewardedVideoLoadFailure(message, code);
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideo = ttRewardVideoAd;
                listener.onRewardedVideoLoadSuccess();
                rewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onRewardedVideoStarted();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onRewardedVideoClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onRewardedVideoClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        // The extra handed back here is the same config value that was sent to the
                        // library as the media extra.
                        listener.onRewardedVideoCompleted(config.getExtra());
                    }

                    @Override
                    public void onVideoError() {
                        listener.onRewardedVideoPlaybackError();
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {

                    }
                });
            }


            @Override
            public void onRewardVideoCached() {
            }
        });
    }


    /**
     * Plays only when an ad has loaded and an activity is stored; otherwise nothing happens and no
     * listener is called. The field keeps the ad until the next successful load replaces it.
     */
    public void interstitialShow() {
        if (fullScreenVideo != null && mActivity != null) {
            fullScreenVideo.showFullScreenVideoAd(mActivity);
        }
    }


    /**
     * Follows the same rule as interstitialShow: without a loaded rewarded ad or a stored
     * activity, the call does nothing.
     */
    public void rewardedShow() {
        if (rewardVideo != null && mActivity != null) {
            rewardVideo.showRewardVideoAd(mActivity);
        }
    }


}
