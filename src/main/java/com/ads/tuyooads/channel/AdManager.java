package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

/**
 * Base for ad-format managers. showAd and hideAd do nothing unless a subclass overrides them.
 */
public abstract class AdManager<T extends AdListener> {

    // 每个实例都要实现ADListener接口监听广告状态
    // unitId区分同一广告的展示形式, 如Banner, Splash, Interstitial
    protected String unitId;

    /**
     * Set by createAdView. Later loads post UI work through it.
     */
    protected Activity mActivity;

    /***
     * 创建广告控件视图
     * @param act
     */
    public abstract void createAdView(Activity act);

    /***
     * 设置监听器
     * @param listener
     */
    public abstract void setADListener(T listener);

    /***
     * 加载广告
     * @param config
     */
    public abstract void loadAd(AdConfig config);

    /***
     * 设置广告id
     * @param id
     */
    public abstract void setUnitId(String id);

    /***
     * 显示广告
     */
    public void showAd(){}

    /*****
     * 隐藏广告
     */
    public void hideAd(AlriTraChannel channel){}
}
