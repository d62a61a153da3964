/*
 * Loads banner ads for a unit id by asking the server which provider should serve it, then handing
 * the load to that provider's SdkBanner. createAdView must come first: it collects the SdkBanner
 * of each successfully initialised channel into sdkMap, and loadAd refuses to run while that map
 * is empty. loadAd moves the HTTP request to a new thread, and the chosen SDK is then started on
 * the activity's UI thread. BannerHook wraps the caller's listener, so load results update
 * AdboxManager's failure record and send BI events before being passed on.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.view.View;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.BannerSdks;
import com.ads.tuyooads.sdk.SdkBanner;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager extends AdManager<BannerListener> {
    /**
     * Keyed by channel name. createAdView only adds or replaces entries and never removes them.
     */
    private Map<String, SdkBanner> sdkMap = new HashMap<>();
    /**
     * Called on every failure path, so setADListener must be called before loadAd.
     */
    private BannerListener mListener;

    /**
     * Scratch list reused by createAdView; it is cleared before InitQueue refills it.
     */
    private ArrayList<AlriTraChannel> arrayList = new ArrayList<>();

    /**
     * The holder class CREATOR is initialised on first access, so the instance is created lazily
     * and only once, through class loading.
     */
    public static BannerManager getInstance() {
        return CREATOR.ins;
    }

    private final static class CREATOR {
        private final static BannerManager ins = new BannerManager();
    }

    private BannerManager() {
    }

    @Override
    public void createAdView(Activity act) {
        mActivity = act;
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);
        for (AlriTraChannel channel : arrayList) {
            // Channels without a banner SDK return null and are skipped, so sdkMap may hold fewer
            // entries than the success queue.
            SdkBanner sdk = BannerSdks.get().getSDK(channel.getChannel());
            if (sdk != null) {
                sdkMap.put(channel.getChannel(), sdk);
            }
        }
    }

    @Override
    public void setADListener(BannerListener listener) {
        mListener = listener;
    }

    @Override
    public void setUnitId(String id) {
        unitId = id;
    }

    @Override
    public void loadAd(AdConfig config) {
        // sdkMap is never null. An empty map means createAdView was not called, or found no banner
        // SDK for any initialised channel.
        if(sdkMap == null || sdkMap.size() <= 0) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }

        // Runs requestAdSlotInfo off the caller's thread. The result comes back through mListener,
        // not as a return value.
        final Thread bannerLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                requestAdSlotInfo(config);
            }
        });
        bannerLoadThread.start();
    }

    /**
     * 请求广告位配置，并由返回的渠道加载广告
     * @param config
     */
    private void requestAdSlotInfo(AdConfig config) {
        // The unit id comes from config, not from setUnitId. It keys both the request params and
        // the failure record.
        final String unit = config.getUnitId();
        try {
            // Created before the provider is known; its channel is set just before the SDK load.
            final BannerHook bannerHook = new BannerHook(unit);
            // load slot id params
            String params = AdboxManager.getInstance().prepareLoadParams(unit);
            // The body is the JSON from prepareLoadParams, or "" if building it failed.
            PostRequest request = EasyHttpManager.newInstance().post("/api/adbox/load").upJson(params);
            request.excute(new SimpleResponse<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Expects a reply such as {"provider":"name","params":{"slotId":"s1"}}. A
                        // missing key throws JSONException, which fails the load with code -1 and
                        // skips the config-success BI event.
                        JSONObject data = new JSONObject(result);
                        String provider = data.getString("provider");
                        JSONObject ads = data.getJSONObject("params");
                        final String slotId = ads.getString("slotId");
                        // Null when the provider string is not in AdboxManager's table; that case
                        // falls through to the failure callback below.
                        final AlriTraChannel strToChannel = AdboxManager.getInstance().getChannelByProvider(provider);

                        // Whichever thread onSuccess runs on, the SDK choice, the load and the
                        // failure callback all run on the activity's UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sdkMap != null && strToChannel != null) {
                                    SdkBanner sdkBanner = sdkMap.get(strToChannel.getChannel());
                                    if (sdkBanner != null) {
                                        SDKLog.i("============ load banner sdk ==>" + strToChannel.getChannel());
                                        // Must come before loadBanner so the hook records and
                                        // reports the right channel. The SDK gets the server's
                                        // slotId, not the unit id.
                                        bannerHook.setAlriTraChannel(strToChannel);
                                        sdkBanner.loadBanner(mActivity, config, slotId, bannerHook);
                                        // BI
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("unitId", unit);
                                            json.put("adType", "banner");
                                            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD, json);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Returning skips the failure call below, which runs only
                                        // when no channel or SDK matched.
                                        return;
                                    }
                                }
                                // Reached when the provider is unknown or its channel had no
                                // banner SDK. This calls mListener directly, not the hook, so no
                                // load-failure record is stored.
                                mListener.onBannerFailed("No corresponding banner was found", -1);
                            }
                        });

                        // BI
                        JSONObject json = new JSONObject();
                        // Sent right after the UI-thread task is posted, possibly before that task
                        // has run.
                        json.put("unitId", unit);
                        json.put("provider", provider);
                        json.put("slotId", slotId);
                        json.put("adType", "banner");
                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, json);
                    } catch (JSONException e) {
                        mListener.onBannerFailed(e.getMessage(), -1);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiException error) {
                    // Request errors fail the load with code -1; the server's error code goes only
                    // into the BI event.
                    mListener.onBannerFailed(error.getMessage(), -1);
                    // BI
                    try {
                        JSONObject json = new JSONObject();
                        json.put("unitId", unit);
                        json.put("adType", "banner");
                        json.put("code", error.getCode());
                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or starting the request are printed here, and the listener
            // is not called.
            e.printStackTrace();
        }

        // BI
        try {
            // The config-request BI event is sent after the request is started, and also when
            // starting it threw.
            JSONObject json = new JSONObject();
            json.put("unitId", unit);
            json.put("adType", "banner");
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can reach mListener and the manager's unitId. Its slotId field holds
     * the unit id from config, not the server's slot id.
     */
    public class BannerHook extends BannerListener {
        private String slotId;
        private AlriTraChannel alriTraChannel;

        public BannerHook(String slotId) {
            this.slotId = slotId;
        }

        public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        @Override
        public void onBannerLoaded(View view) {
            // Clears the failure record so the next request for this unit sends an empty loadBad.
            AdboxManager.getInstance().setLoadSuccessChannel(slotId);
            mListener.onBannerLoaded(view);
            // BI
            try {
                JSONObject json = new JSONObject();
                // This unitId is the manager's field set by setUnitId, while the failure record
                // uses the hook's own id.
                json.put("unitId", unitId);
                json.put("adType", "banner");
                String provider = AdboxManager.getInstance().getProviderByChannel(alriTraChannel);
                json.put("channel", provider);
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerFailed(String errorMsg, int errorCode) {
            // Records this channel for the unit so the next prepareLoadParams lists its provider
            // under loadBad, then notifies the caller.
            AdboxManager.getInstance().setLoadFailChannel(slotId, alriTraChannel);
            mListener.onBannerFailed(errorMsg, errorCode);
            // BI
            try {
                JSONObject json = new JSONObject();
                json.put("unitId", unitId);
                json.put("adType", "banner");
                String provider = AdboxManager.getInstance().getProviderByChannel(alriTraChannel);
                json.put("channel", provider);
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerClicked() {
            // The caller's listener runs before the superclass handler and the BI event.
            mListener.onBannerClicked();
            super.onBannerClicked();
            // BI
            try {
                JSONObject json = new JSONObject();
                json.put("unitId", unitId);
                json.put("adType", "banner");
                String provider = AdboxManager.getInstance().getProviderByChannel(alriTraChannel);
                json.put("channel", provider);
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerCollapsed() {
            // Reported under the ad-close event id.
            mListener.onBannerCollapsed();
            super.onBannerCollapsed();
            // BI
            try {
                JSONObject json = new JSONObject();
                json.put("unitId", unitId);
                json.put("adType", "banner");
                String provider = AdboxManager.getInstance().getProviderByChannel(alriTraChannel);
                json.put("channel", provider);
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
