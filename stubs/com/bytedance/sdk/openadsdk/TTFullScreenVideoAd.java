/*
 * Stand-in for the Pangolin (ByteDance) ad SDK, which is not served: only the members
 * com.ads.tuyooads.third.Pangolin uses. Loads succeed for a non-empty code id after TTAdSdk.init
 * and fail with an error code otherwise; show runs the interaction callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the whole video at once: shown, completed, closed. */
    public void showFullScreenVideoAd(Activity activity) {
        // The activity is ignored; the real SDK shows its player.
        if (listener == null) return;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
