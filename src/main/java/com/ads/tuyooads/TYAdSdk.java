/*
 * Public entry point that forwards app lifecycle hooks to ThirdSDKWrapper. init sets up
 * AdboxManager first, then hands the same config and listener to the wrapper. setUserId goes
 * straight to AdboxManager, so it needs init to have run first.
 */
package com.ads.tuyooads;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKWrapper;

/**
 * SDK 外部接口类
 */
public class TYAdSdk {

    private static TYAdSdk mInstance;

    private TYAdSdk() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static TYAdSdk getInstance() {
        if (mInstance == null) {
            mInstance = new TYAdSdk();
        }
        return mInstance;
    }

    /***
     * 这也是sdk 提供给外部使用的方法
     * 在调用sdk init之前必须先调用此方法
     * @param app
     */
    public void onApplicationCreate(Application app) {
        ThirdSDKWrapper.getInstance().onApplicationCreate(app);
    }

    /***
     * 这也是sdk 提供给外部使用的方法
     * 在调用sdk init之前必须先调用此方法
     * @param context
     */
    public void onAttachBaseContext(Context context, Application app) {
        ThirdSDKWrapper.getInstance().onAttachBaseContext(context, app);
    }

    /***
     * 这也是sdk 提供给外部使用的方法
     * 初始化方法.这个函数必须在其他广告函数之前调用
     * @param context
     * @param config
     */
    public void init(Context context, SdkConfig config, InitListener listener) {
        // AdboxManager goes first so that config, device info, the provider table and report
        // settings exist before the wrapper's init starts.
        AdboxManager.getInstance().init(context, config);
        ThirdSDKWrapper.getInstance().init(config, listener);
    }

    /***
     * 用户登录成功后需要调用此方法,更新用户id
     * @param userId
     */
    public void setUserId(String userId) {
        AdboxManager.getInstance().setUserId(userId);
    }

}
