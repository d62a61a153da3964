/*
 * Callbacks reporting whether SDK initialization succeeded or failed.
 */
package com.ads.tuyooads.listener;

public interface InitListener extends AdListener {

    /**
     * 初始化成功回调
     */
    void onInitializationSuccess();

    void onInitializationFailed();
}
