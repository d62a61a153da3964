/*
 * Stand-in for the Pangolin (ByteDance) ad SDK, which is not served: only the members
 * com.ads.tuyooads.third.Pangolin uses. Loads succeed for a non-empty code id after TTAdSdk.init
 * and fail with an error code otherwise; show runs the interaction callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdNative {

    static final int ERROR_NOT_INIT = 40000;
    static final int ERROR_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Unlike the SDK, which loads over the network and reports back later, this stub calls the
     * listener at once, on the caller's thread.
     */
    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        String error = check(slot);
        if (error != null) {
            listener.onError(errorCode(), error);
        } else {
            listener.onBannerAdLoad(new TTBannerAd(context));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String error = check(slot);
        if (error != null) {
            listener.onError(errorCode(), error);
        } else {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = check(slot);
        if (error != null) {
            listener.onError(errorCode(), error);
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        }
    }

    private static String check(AdSlot slot) {
        if (!TTAdSdk.isInitialized()) {
            return "TTAdSdk.init was not called";
        }
        return TextUtils.isEmpty(slot.codeId) ? "invalid code id" : null;
    }

    private static int errorCode() {
        return TTAdSdk.isInitialized() ? ERROR_CODE_ID : ERROR_NOT_INIT;
    }
}
