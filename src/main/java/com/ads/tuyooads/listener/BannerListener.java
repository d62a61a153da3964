/*
 * Banner callbacks: subclasses must handle load, which receives the banner View, and failure;
 * click and collapse are optional no-ops.
 */
package com.ads.tuyooads.listener;

import android.view.View;

public abstract class BannerListener implements AdListener {
    public abstract void onBannerLoaded(View bannerView);

    /**
     * 广告加载失败
     */
    public abstract void onBannerFailed(String error, int errorCode);

    public void onBannerClicked() {
    }

    public void onBannerCollapsed() {
    }

}
