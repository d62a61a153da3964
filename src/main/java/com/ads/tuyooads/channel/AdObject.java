package com.ads.tuyooads.channel;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

/**********
 *  广告实例都需要遵循此接口，指定范型类型
 * @param <T>
 */
public interface AdObject<T extends AdListener> {
    // 设置回调接口
    void setADListener(T listener);

    // 设置广告id
    void setUnitId(String id);

    // 加载广告
    void loadAd(AdConfig config);

    // 显示广告
    void showAd();

    // 隐藏广告
    void hideAd(AlriTraChannel channel);
}
