/*
 * Bridges the ad SDK and the Cocos2d-x JavaScript layer through one statically held singleton.
 * initAdBoxInterface stores the context, the SDK config and the unit ids, then starts SDK
 * initialisation. On success it builds the interstitial, rewarded-video and banner objects and
 * attaches their listeners. Each listener event is set as the cmd of a shared JsonWrapper,
 * serialised, Base64-encoded and evaluated as app.ADInterface.acceptanceMessage on the GL thread.
 * In the other direction, JS passes a JSON string to JSCallFunction, which dispatches on its cmd
 * field on the UI thread. Load and show calls depend on initialisation having succeeded, because
 * the ad objects stay null until then.
 */
package org.cocos2dx.AdBox;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.banner.BannerView;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.interstitial.InterstitialAd;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.sdk.JsonWrapper;
import org.cocos2dx.sdk.SDKManager;
import org.cocos2dx.sdk.SDKResponseCallback.SDKResponseType;
import org.cocos2dx.util.Log;
import org.cocos2dx.util.StringUtil;

public class AdBoxInterface {
    /**
     * Created eagerly; with the private constructor, getInstance always returns this one object.
     */
    private static AdBoxInterface instance = new AdBoxInterface();
    /**
     * Set by initAdBoxInterface and later cast to Cocos2dxActivity for thread hops, so it must be
     * that activity.
     */
    private static Context context_;
    private static Activity activity;
    /**
     * Default unit ids. initAdBoxInterface overwrites all three, with the banner id keeping the
     * same value.
     */
    private static String rewardedVideoId = "rewardedVideo:012";
    private static String interstitialId = "interstitial:011";
    private static String bannerId = "banner:012";
    private static SdkConfig sdkConfig;
    /**
     * Shared by every listener: each callback overwrites the cmd and serialises the wrapper at
     * once.
     */
    private static JsonWrapper jsonWrapper = new JsonWrapper();

    /**
     * Assigned only from the SDK init success callback, so these stay null until initialisation
     * succeeds.
     */
    InterstitialAd interstitialAd = null;
    RewardedVideo rewardedVideo = null;
    BannerView bannerView = null;

    private AdBoxInterface() {
    }

    public static AdBoxInterface getInstance() {
        return instance;
    }

    /**
     * The context is cast to Activity here and to Cocos2dxActivity when messaging JS, so a plain
     * Context would throw ClassCastException.
     */
    public void initAdBoxInterface(Context context, SdkConfig config) {
        SDKLog.i("AdBoxInterface  initAdBoxInterface");
        AdBoxInterface.context_ = context;
        AdBoxInterface.activity = (Activity) AdBoxInterface.context_;
        sdkConfig = config;

        rewardedVideoId = "rewardedVideo:021";
        interstitialId = "interstitial:018";
        bannerId = "banner:012";

        initAdBox();
    }

    /**
     * Static so that JS dispatch and initAdBoxInterface can share it. It hands the SDK the
     * context_ and sdkConfig stored by initAdBoxInterface, so those must already be set.
     */
    public static void initAdBox() {
        SDKLog.i("AdBoxInterface  initAdBox");
        TYAdSdk.getInstance().init(context_, sdkConfig, new InitListener() {
            @Override
            public void onInitializationSuccess() {

                SDKLog.i("", "========>>>> onInitializationSuccess");

                // Ad objects are built only after a successful init, using the stored activity.
                // Running init again replaces each object and its listener.
                AdBoxInterface.getInstance().setInterstitialAd(activity);
                AdBoxInterface.getInstance().setRewardedVideoAd(activity);
                AdBoxInterface.getInstance().setBannerViewAd(activity);

                // The JS notification is wrapped so that a serialisation error is printed and does
                // not propagate into the SDK callback.
                try {
                    jsonWrapper.setCmd(SDKResponseType.initAdBoxSuc);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitializationFailed() {

                try {
                    jsonWrapper.setCmd(SDKResponseType.initAdBoxFail);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SDKLog.i("", "========>>>> onInitializationFailed");
            }
        });
    }


    /**
     * Creates a fresh interstitial. Its loaded, failed and closed events are sent to JS, while
     * shown and clicked are only logged.
     */
    public void setInterstitialAd(Activity activity) {
        SDKLog.i("AdBoxInterface  setInterstitialAd");
        interstitialAd = new InterstitialAd(activity);

        interstitialAd.setADListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                try {
                    jsonWrapper.setCmd(SDKResponseType.onInterstitialLoaded);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SDKLog.i("AdBoxInterface  onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailed(String error, int code) {
                try {
                    jsonWrapper.setCmd(SDKResponseType.onInterstitialFailed);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDKLog.i("AdBoxInterface  onInterstitialFailed:" + error + "::" + code);
            }

            @Override
            public void onInterstitialShown() {
                super.onInterstitialShown();
                SDKLog.i("AdBoxInterface  onInterstitialShown");
            }

            @Override
            public void onInterstitialClicked() {
                super.onInterstitialClicked();
                SDKLog.i("AdBoxInterface  onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                super.onInterstitialClosed();

                try {
                    jsonWrapper.setCmd(SDKResponseType.onInterstitialClosed);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDKLog.i("AdBoxInterface  onInterstitialClosed");
            }
        });
    }

    /**
     * Requests an interstitial for interstitialId. The outcome arrives later through
     * onInterstitialLoaded or onInterstitialFailed, not as a return value.
     */
    public void loadInterstitialAd() {

        Log.i("paramsCheck", interstitialId);

        Log.d("jsCall", "loadInterstitialAd88888888");

        interstitialAd.loadAd(
                new AdConfig.Builder()
                        .withUnitId(interstitialId)
                        .build());

    }

    public void showInterstitialAd() {
        interstitialAd.showAd();
    }

    /**
     * Mirrors setInterstitialAd. Load success, load failure, close and completion reach JS, while
     * start, playback error and click are only logged.
     */
    public void setRewardedVideoAd(Activity activity) {
        rewardedVideo = new RewardedVideo(activity);

        rewardedVideo.setADListener(new RewardedVideosListener() {
            @Override
            public void onRewardedVideoLoadSuccess() {
                try {
                    jsonWrapper.setCmd(SDKResponseType.onRewardedVideoLoadSuccess);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SDKLog.i("AdBoxInterface  onRewardedVideoLoadSuccess");
            }

            @Override
            public void onRewardedVideoLoadFailure(String error, int code) {

                try {
                    jsonWrapper.setCmd(SDKResponseType.onRewardedVideoLoadFailure);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                SDKLog.i("AdBoxInterface  onRewardedVideoLoadFailure:" + error + "::" + code);
            }

            @Override
            public void onRewardedVideoStarted() {
                super.onRewardedVideoStarted();
                SDKLog.i("AdBoxInterface  onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoPlaybackError() {
                super.onRewardedVideoPlaybackError();
                SDKLog.i("AdBoxInterface  onRewardedVideoPlaybackError");
            }

            @Override
            public void onRewardedVideoClicked() {
                super.onRewardedVideoClicked();
                SDKLog.i("AdBoxInterface  onRewardedVideoClicked");
            }

            @Override
            public void onRewardedVideoClosed() {
                super.onRewardedVideoClosed();

                try {
                    jsonWrapper.setCmd(SDKResponseType.onRewardedVideoClosed);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SDKLog.i("AdBoxInterface  onRewardedVideoClosed");
            }

            @Override
            public void onRewardedVideoCompleted(String error) {
                super.onRewardedVideoCompleted(error);
                try {
                    jsonWrapper.setCmd(SDKResponseType.onRewardedVideoCompleted);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDKLog.i("AdBoxInterface  onRewardedVideoCompleted" + error);
            }
        });
    }

    /**
     * Loads a rewarded video for rewardedVideoId, passing the literal "String" as the builder's
     * extra value.
     */
    public void loadRewardedVideoAd() {
        Log.i("paramsCheck", rewardedVideoId);
        rewardedVideo.loadAd(
                new AdConfig.Builder()
                        .withUnitId(rewardedVideoId)
                        .withExtra("String")
                        .build());
    }

    public void showRewardedVideoAd() {
        rewardedVideo.showAd();
    }

    /**
     * Creates a fresh banner whose loaded and failed events are forwarded to JS.
     */
    public void setBannerViewAd(Activity activity) {
        bannerView = new BannerView(activity);
        bannerView.setADListener(new BannerListener() {
            @Override
            public void onBannerLoaded(View view) {
                SDKLog.i("AdBoxInterface  onBannerLoaded");
                try {
                    jsonWrapper.setCmd(SDKResponseType.onBannerLoaded);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBannerFailed(String error, int code) {

                try {
                    jsonWrapper.setCmd(SDKResponseType.onBannerFailed);
                    onCallJSFunction(jsonWrapper.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDKLog.i("AdBoxInterface  onBannerFailed" + error + ";" + code);
            }
        });
    }

    /**
     * Requests a banner for bannerId, passing width 200 and height 600 through the builder.
     */
    public void loadBannerViewAd() {
        bannerView.loadAd(
            new AdConfig.Builder()
                .withUnitId(bannerId)
                .withWidth(200)
                .withHight(600)
                .build());
    }

    public void hideBannerViewAd() {

    }

    /**
     * Evaluation is posted to the GL thread, where the Cocos2d-x JS engine runs. The JSON is
     * Base64-encoded with the platform default charset, so quotes or line breaks in it cannot
     * break the string literal built below.
     */
    private static void onCallJSFunction(final String dataStr) {

        ((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onADsdkCallJSFunction( StringUtil.base64String(dataStr.getBytes()) );

            }
        });

    }

    /**
     * Wraps the encoded data in a JS call; for data abc the evaluated statement is
     * app.ADInterface.acceptanceMessage("abc");.
     */
    private static void onADsdkCallJSFunction(String data) {

        String js = "app.ADInterface.acceptanceMessage(\"" + data + "\");";
        Log.d("AdBoxInterface onADsdkCallJSFunction001", js);

        Cocos2dxJavascriptJavaBridge.evalString(js);

        Log.d("AdBoxInterface onADsdkCallJSFunction002", js);

    }

    /**
     * Entry point called from JS. The dispatch is posted to the UI thread, so every ad call
     * triggered from JS runs there, not on the GL thread.
     */
    public static void JSCallFunction(final String dataStr) {


        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                jsCall(dataStr);
            }
        });
    }

    public static void jsCall(String dataStr) {
        Log.d("AdBoxInterface jsCall callbackStr::", dataStr);

        // The JSON command string is parsed into a map; an empty map is logged as an error and
        // nothing is dispatched.
        Map<String, Object> paramMap = SDKManager.jsonToHaskMap(dataStr);
        if (paramMap.isEmpty()) {
            Log.e("AdBoxInterface", "callJavaFunction-dataStr:NULL");
            return;
        }
        // For the input {"cmd":"showInterstitialAd"} this yields showInterstitialAd, and the
        // matching case calls showInterstitialAd().
        String cmd = paramMap.get("cmd").toString();
        Log.d("AdBoxInterface jsCall cmd::", cmd);
        switch (cmd) {
            case "initAdBox":
                // Re-runs SDK init with the stored context and config. On success this rebuilds
                // all three ad objects, dropping any ad loaded before.
                AdBoxInterface.getInstance().initAdBox();
                break;
            case "loadRewardedVideoAd":
                AdBoxInterface.getInstance().loadRewardedVideoAd();
                break;
            case "showRewardedVideo":
                AdBoxInterface.getInstance().showRewardedVideoAd();
                break;
            case "loadInterstitialAd":
                AdBoxInterface.getInstance().loadInterstitialAd();
                break;
            case "showInterstitialAd":
                AdBoxInterface.getInstance().showInterstitialAd();
                break;
            case "loadBannerViewAd":
                AdBoxInterface.getInstance().loadBannerViewAd();
                break;
            case "hideBannerViewAd":
                AdBoxInterface.getInstance().hideBannerViewAd();
                break;
            // Unrecognised commands are ignored without any log entry.
            default:
                break;
        }
    }

}
