/*
 * Singleton that loads and shows rewarded videos through the network the server selects.
 * createAdView maps initialized channels to SDK wrappers. loadAd posts to /api/adbox/load and
 * loads through the returned provider's SDK on the UI thread, and showAd plays the video. The
 * chosen SDK and channel live in shared fields, so createAdView, loadAd and showAd must be called
 * in that order. RewardHook forwards every SDK event to the app listener, posts BI events, and
 * tracks completion so that closing a fully watched video sends a report to /api/adbox/reward.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.util.Log;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.RewardedSdks;
import com.ads.tuyooads.sdk.SdkRewarded;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedManager extends AdManager<RewardedVideosListener> {

    private static final String TAG = RewardedManager.class.getSimpleName();

    /**
     * Maps a channel key to its rewarded SDK wrapper. Entries persist across createAdView calls,
     * and a repeated key is overwritten.
     */
    private Map<String, SdkRewarded> rewardMap = new HashMap<>();
    private RewardedVideosListener listener;
    /**
     * Cleared and refilled from InitQueue on each createAdView call.
     */
    private ArrayList<AlriTraChannel> rewardList = new ArrayList<>();
    /**
     * Holds the SDK chosen by the latest load response. It stays null if the provider had no
     * mapped SDK, and showAd then does nothing.
     */
    private SdkRewarded sdkRewarded;
    /**
     * Holds the channel from the latest load response. showAd's BI event reads it, so it may be
     * null when no response has arrived.
     */
    private AlriTraChannel sucChannel;

    private RewardedManager() {
    }

    public static RewardedManager getInstance() {
        return RewardedManager.CREATOR.ins;
    }

    @Override
    public void createAdView(Activity activity) {
        // The activity is needed both for runOnUiThread and as the context for rewardedLoad.
        this.mActivity = activity;
        rewardList.clear();
        InitQueue.getInstance().getSuccessQueue(rewardList);
        for (AlriTraChannel alritraChannel : rewardList) {
            SdkRewarded sdk = RewardedSdks.get().getSDK(alritraChannel.getChannel());
            // Channels without a rewarded SDK are skipped without any log, so a response naming
            // one ends in onRewardedVideoLoadFailure.
            if (sdk != null) {
                rewardMap.put(alritraChannel.getChannel(), sdk);
            }
        }
    }

    @Override
    public void setADListener(RewardedVideosListener listener) {
        this.listener = listener;

    }

    @Override
    public void loadAd(AdConfig config) {
        // Returns with only a log when no SDK was mapped, and the listener is not told.
        if (rewardMap == null || rewardMap.size() <= 0) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }
        config.getUnitId();
        requestAdSlotInfo(config);
    }

    /**
     * 请求广告位的配置信息，并用返回的渠道加载广告
     */
    private void requestAdSlotInfo(AdConfig config) {
        String unitId = config.getUnitId();

        try {
            // One hook is built per request, so its completion flag and channel belong to that
            // load alone. Its slotId field receives the unit id.
            final RewardHook rewardHook = new RewardHook(unitId);
            EasyHttpManager.newInstance()
                    .post("/api/adbox/load")
                    .upJson(AdboxManager.getInstance().prepareLoadParams(unitId))
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            SDKLog.i(TAG, "requestAdSlotInfo onSuccess :" + s);
                            try {
                                // Expects a body like {"provider":"p","params":{"slotId":"s"}}.
                                // Only JSONException is caught below, which covers a missing or
                                // malformed provider, params or slotId.
                                JSONObject object = new JSONObject(s);
                                String provider = object.getString("provider");
                                final String slotId = object.getJSONObject("params").getString("slotId");
                                // getChannelByProvider may return null for an unknown provider,
                                // and the UI-thread block then reports a load failure.
                                sucChannel = AdboxManager.getInstance().getChannelByProvider(provider);
                                // sdkRewarded is assigned inside this block on the UI thread, so
                                // the BI event below may be posted before the SDK lookup happens.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rewardMap == null) {
                                            return;
                                        }
                                        sdkRewarded = sucChannel == null ? null : rewardMap.get(sucChannel.getChannel());
                                        if (sdkRewarded != null) {
                                            SDKLog.i("============ load reward sdk ==>" + sucChannel.getChannel());
                                            // The channel must be set before rewardedLoad so that
                                            // callbacks fired during the load already carry the
                                            // right provider.
                                            rewardHook.setAlriTraChannel(sucChannel);
                                            sdkRewarded.rewardedLoad(mActivity, config, slotId, rewardHook);
                                        } else {
                                            listener.onRewardedVideoLoadFailure("No corresponding rewarded video was found", -1);
                                        }
                                    }
                                });

                                // bi 打点
                                JSONObject bi = new JSONObject();
                                bi.put("unitId", unitId);
                                bi.put("provider", provider);
                                bi.put("slotId", slotId);
                                bi.put("adType", "rewarded");
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, bi);
                            } catch (JSONException e) {
                                listener.onRewardedVideoLoadFailure(e.getMessage(), -1);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Request errors skip the hook, so setLoadFailChannel is not called
                            // for them.
                            SDKLog.i(TAG, "requestAdSlotInfo onError :" + e.getMessage());
                            listener.onRewardedVideoLoadFailure(e.getMessage(), -1);
                            try {
                                // bi 打点
                                JSONObject bi = new JSONObject();
                                bi.put("unitId", unitId);
                                bi.put("adType", "rewarded");
                                bi.put("code", e.getCode());
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, bi);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });

        } catch (Exception e) {
            listener.onRewardedVideoLoadFailure(e.getMessage(), -1);
            e.printStackTrace();
        }

        // Posted once per load right after the request is dispatched, whatever the outcome.
        try {
            // bi 打点
            JSONObject bi = new JSONObject();
            bi.put("unitId", unitId);
            bi.put("adType", "rewarded");
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, bi);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showAd() {
        // With no SDK chosen, nothing happens and the listener gets no callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdkRewarded != null) {
                    sdkRewarded.rewardedShow();
                }
            }
        });

        // The play BI event is sent immediately, before the UI-thread block runs and whether or
        // not a video actually plays.
        try {
            // bi 打点
            JSONObject bi = new JSONObject();
            bi.put("unitId", unitId);
            bi.put("adType", "rewarded");
            bi.put("channel", AdboxManager.getInstance().getProviderByChannel(sucChannel));
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY, bi);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void hideAd(AlriTraChannel network) {

    }


    /**
     * Wraps the app listener for one load. It forwards each SDK event, records load success or
     * failure for slotId, and posts a BI event tagged with the channel.
     */
    private class RewardHook extends RewardedVideosListener {

        private String slotId;
        private AlriTraChannel alriTraChannel;
        /**
         * Set by onRewardedVideoCompleted and consumed by onRewardedVideoClosed. A playback error
         * clears it, so only a completed, then closed, video triggers the reward report.
         */
        private boolean videoCompleteTag = false;
        /**
         * Holds the reward payload from the last completion and is reset together with
         * videoCompleteTag.
         */
        private String extraReward = null;

        public RewardHook(String slotId) {
            this.slotId = slotId;
        }

        public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        @Override
        public void onRewardedVideoLoadSuccess() {
            // Unlike the other callbacks, the success is recorded before the app listener is told.
            AdboxManager.getInstance().setLoadSuccessChannel(slotId);

            listener.onRewardedVideoLoadSuccess();
            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onRewardedVideoLoadFailure(String message, int code) {
            // Records the failure against slotId and the channel set before the load.
            AdboxManager.getInstance().setLoadFailChannel(slotId, alriTraChannel);
            listener.onRewardedVideoLoadFailure(message, code);
            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            listener.onRewardedVideoStarted();
            super.onRewardedVideoStarted();

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_START, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoPlaybackError() {
            listener.onRewardedVideoPlaybackError();
            super.onRewardedVideoPlaybackError();
            // A playback error cancels any earlier completion, so a close after the error sends no
            // reward report.
            videoCompleteTag = false;
            extraReward = null;
            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_ERROR, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoClicked() {
            listener.onRewardedVideoClicked();
            super.onRewardedVideoClicked();

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            listener.onRewardedVideoClosed();
            super.onRewardedVideoClosed();

            // Example: completed, then closed, sends one report and clears the flag. A second
            // close without a new completion sends nothing.
            if (videoCompleteTag) {
                notifyServerShowReward();
                videoCompleteTag = false;
                extraReward = null;
            }
            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoCompleted(String s) {
            // Records completion before forwarding, so the close that follows knows to report the
            // reward.
            videoCompleteTag = true;
            this.extraReward = s;
            listener.onRewardedVideoCompleted(s);
            super.onRewardedVideoCompleted(s);

            try {
                // bi 打点
                JSONObject bi = new JSONObject();
                bi.put("unitId", unitId);
                bi.put("adType", "rewarded");
                bi.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_COMPLETE, bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the reward report body and posts it without waiting for the result.
         */
        private void notifyServerShowReward() {
            // 视频监播上报
            JSONObject jsonParam = new JSONObject();
            try {
                // Hyphens are stripped from the local UUID, so "a1-b2" becomes "a1b2".
                jsonParam.put("uuid", AdboxManager.getInstance().getDeviceInfo().getLocalUUID().replace("-", ""));
                jsonParam.put("adid", AdboxManager.getInstance().getAdid());
                jsonParam.put("userId", AdboxManager.getInstance().getUserId());
                // Sent in whole seconds: 12345678 ms becomes 12345, because long division
                // truncates.
                jsonParam.put("ctime", System.currentTimeMillis() / 1000);
            } catch (Exception e) {
                // If building the body throws, the keys added before the failure are still sent.
                e.printStackTrace();
            }

            EasyHttpManager.newInstance().post("/api/adbox/reward")
                    .upJson(jsonParam.toString())
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            String msg = "";
                            Log.d(msg, msg);
                        }

                        @Override
                        public void onError(ApiException e) {
                            String msg = "";
                            Log.d(msg, msg);
                        }
                    });
        }
    }

    /**
     * Holder class: the instance is built on first access to CREATOR, which happens through
     * getInstance, and the JVM runs that initialization once.
     */
    private static final class CREATOR {
        private static final RewardedManager ins = new RewardedManager();
    }
}
