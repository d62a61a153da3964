/*
 * Singleton that loads and shows one interstitial ad at a time through whichever network the
 * server picks. createAdView keeps the activity and maps each channel that InitQueue reports as
 * initialized to its SDK wrapper. loadAd posts the unit's parameters to /api/adbox/load, maps the
 * returned provider to a channel, and asks that channel's SDK to load on the UI thread. The chosen
 * SDK and channel stay in fields that showAd reads later, so createAdView, loadAd and showAd must
 * run in that order. InterstitialHook sits between the SDK and the app listener, forwarding each
 * event and posting a matching BI event.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.InterstitialSdks;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InterstitialManager extends AdManager<InterstitialListener> {

    private static final String TAG = InterstitialManager.class.getSimpleName();

    /**
     * Maps a channel key to its SDK wrapper. It is filled by createAdView and never cleared, so
     * entries from earlier calls remain and a repeated key is overwritten.
     */
    private Map<String, SdkInterstitial> interstitialMap = new HashMap<>();
    /**
     * Holds the SDK picked by the latest load response. It is null before any response, or when
     * the provider had no mapped SDK, and showAd reports failure in that case.
     */
    private SdkInterstitial sdkInterstitial;
    private InterstitialListener listener;
    /**
     * Scratch list that createAdView refills from InitQueue. It is cleared first so channels from
     * an earlier call are not looked up again.
     */
    private ArrayList<AlriTraChannel> arrayList = new ArrayList<>();
    /**
     * Holds the channel from the latest load response. showAd reuses it for its BI event, so it
     * may still be null there.
     */
    private AlriTraChannel sucChennel;


    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return InterstitialManager.CREATOR.ins;
    }

    @Override
    public void createAdView(Activity activity) {
        // The activity is kept for runOnUiThread and passed to the SDK load, so loadAd and showAd
        // depend on this call.
        this.mActivity = activity;
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);
        for (AlriTraChannel alritraChannel : arrayList) {
            // A channel can be initialized and still have no interstitial SDK registered. It is
            // then only logged and left out of the map, so a later response naming it ends in
            // onInterstitialFailed.
            SdkInterstitial sdkInstance = InterstitialSdks.get().getSDK(alritraChannel.getChannel());
            if (sdkInstance!=null) {
                interstitialMap.put(alritraChannel.getChannel(), sdkInstance);
            } else {
                SDKLog.i("InterstitialManager createAdView don't find sdk channel ==> " + alritraChannel.getChannel());
            }
        }
    }


    @Override
    public void setADListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdConfig config) {
        // Returns early with only a log when no SDK was mapped, for example when createAdView has
        // not run. The listener is not called on this path.
        if (interstitialMap == null || interstitialMap.size() <= 0) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }
        requestAdSlotInfo(config);

    }

    /**
     * 请求广告位的配置信息，并用返回的渠道加载广告
     */
    private void requestAdSlotInfo(AdConfig config) {
        String unitId = config.getUnitId();
        try {
            // The hook is built before the request, with the unit id stored as its slotId, and
            // that value is what setLoadSuccessChannel and setLoadFailChannel later receive. Its
            // channel is set only once the response is known.
            final InterstitialHook interstitialHook = new InterstitialHook(unitId);
            EasyHttpManager.newInstance()
                    .post("/api/adbox/load")
                    .upJson(AdboxManager.getInstance().prepareLoadParams(unitId))
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                SDKLog.i(TAG, "requestAdSlotInfo onSuccess :" + response);
                                // Expects a body like {"provider":"p","params":{"slotId":"s"}}. A
                                // missing key throws JSONException, and the catch below turns it
                                // into onInterstitialFailed with code -1.
                                JSONObject object = new JSONObject(response);
                                String provider = object.getString("provider");
                                final String slotId = object.getJSONObject("params").getString("slotId");
                                // A provider with no matching channel gives null here, and the
                                // UI-thread block treats that like a channel with no SDK.
                                sucChennel = AdboxManager.getInstance().getChannelByProvider(provider);
                                // The lookup and the load run on the UI thread, so sdkInterstitial
                                // is assigned there. The BI event below may be posted before this
                                // block has run.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (interstitialMap == null) {
                                            return;
                                        }
                                        sdkInterstitial = sucChennel == null ? null : interstitialMap.get(sucChennel.getChannel());
                                        if (sdkInterstitial != null) {
                                            SDKLog.i("============ load interstitial sdk ==>" + sucChennel.getChannel());
                                            // The channel is set before the load call so every
                                            // hook callback, even an immediate failure, reports
                                            // the provider that was chosen.
                                            interstitialHook.setAlriTraChannel(sucChennel);
                                            sdkInterstitial.interstitialLoad(mActivity, config, slotId, interstitialHook);
                                        } else {
                                            listener.onInterstitialFailed("No corresponding interstitial was found", -1);
                                        }
                                    }
                                });

                                JSONObject bi = new JSONObject();
                                bi.put("unitId", unitId);
                                bi.put("provider", provider);
                                bi.put("slotId", slotId);
                                bi.put("adType", "interstitial");
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, bi);
                            } catch (Exception e) {
                                listener.onInterstitialFailed(e.getMessage(), -1);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Request errors go straight to the app listener, not through the
                            // hook, so no failed channel is recorded for them.
                            listener.onInterstitialFailed(e.getMessage(), -1);
                            SDKLog.i(TAG, "requestAdSlotInfo onError :" + e.getMessage());
                            try {
                                // bi 打点
                                JSONObject bi = new JSONObject();
                                bi.put("unitId", unitId);
                                bi.put("adType", "interstitial");
                                bi.put("code", e.getCode());
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, bi);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            listener.onInterstitialFailed(e.getMessage(), -1);
            e.printStackTrace();
        }
        // Posted once per load right after the request is handed off. It is sent whether the
        // response later succeeds or fails, and also after a thrown exception.
        try {
            // bi 打点
            JSONObject bi = new JSONObject();
            bi.put("unitId", unitId);
            bi.put("adType", "interstitial");
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, bi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAd() {
        // Uses the SDK chosen by the latest load. Nothing here checks that onInterstitialLoaded
        // has fired first.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdkInterstitial != null) {
                    sdkInterstitial.interstitialShow();
                } else {
                    listener.onInterstitialFailed("No corresponding interstitial was found", -1);
                }
            }
        });

        // The show BI event is posted as soon as showAd is called, before the UI-thread block runs
        // and even when that block ends in failure.
        try {
            // bi 打点
            JSONObject bi = new JSONObject();
            bi.put("unitId", unitId);
            bi.put("adType", "interstitial");
            bi.put("channel", AdboxManager.getInstance().getProviderByChannel(sucChennel));
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW, bi);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wraps the app listener for one load request. Each callback forwards to listener first, then
     * records or reports the outcome tagged with the channel set in requestAdSlotInfo.
     */
    private class InterstitialHook extends InterstitialListener {

        private String slotId;
        private AlriTraChannel alriTraChannel;

        public InterstitialHook(String slotId) {
            this.slotId = slotId;
        }

        public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        @Override
        public void onInterstitialLoaded() {
            listener.onInterstitialLoaded();
            AdboxManager.getInstance().setLoadSuccessChannel(slotId);

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "interstitial");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialFailed(String message, int code) {
            listener.onInterstitialFailed(message, code);
            // Records the failure against slotId, which holds the unit id, and the channel that
            // was set before the load call.
            AdboxManager.getInstance().setLoadFailChannel(slotId, alriTraChannel);
            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "interstitial");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialShown() {
            listener.onInterstitialShown();
            // Shown, clicked and closed events reach the app listener first and the base class
            // second.
            super.onInterstitialShown();

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "interstitial");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialClicked() {
            listener.onInterstitialClicked();
            super.onInterstitialClicked();

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "interstitial");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onInterstitialClosed() {
            listener.onInterstitialClosed();
            super.onInterstitialClosed();

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "interstitial");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnitId(String unitId) {
        // Sets the inherited unitId that showAd and the hook's BI events read. requestAdSlotInfo
        // takes its unit id from the config instead.
        this.unitId = unitId;
    }


    @Override
    public void hideAd(AlriTraChannel network) {

    }


    /**
     * Holder class: the instance is created when CREATOR is first loaded, on the first getInstance
     * call, and the JVM runs that initialization once.
     */
    private static final class CREATOR {
        private static final InterstitialManager ins = new InterstitialManager();
    }
}
