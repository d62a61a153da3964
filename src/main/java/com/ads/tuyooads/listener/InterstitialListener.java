/*
 * Interstitial callbacks: subclasses must handle load success and failure with message and code;
 * shown, closed and clicked are empty by default.
 */
package com.ads.tuyooads.listener;

public abstract class InterstitialListener implements AdListener {
    public abstract void onInterstitialLoaded();

    /**
     * 广告加载失败
     */
    public abstract void onInterstitialFailed(String error,
                                              int errorCode);

    public void onInterstitialShown() {
    }

    public void onInterstitialClosed() {
    }

    public void onInterstitialClicked() {
    }

}
