/*
 * Defines the integer event ids passed as eventId to AdboxManager.postBIString, which sends them
 * as strings through TyReport. The comments mark the stage each id stands for: SDK and channel
 * init, slot config fetch, loading, showing, clicks, closes, rewarded video playback, and ad
 * config fetch. The fields are public static and not final, so any code can reassign them.
 */
package com.ads.tuyooads.bi;

/**
 * Description:
 * 埋点类型定义
 */
public class ADBoxEventEnum {

    // 开始初始化sdk
    public static int ADBOX_EVENT_ADS_INIT = 20000006;

    // 各个渠道初始化成功
    public static int ADBOX_EVENT_ADS_INIT_SUCCESS = 20000007;

    // 渠道初始化失败
    public static int ADBOX_EVENT_ADS_INIT_FAIL = 20000008;

    // 获取广告配置
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT = 20000010;

    // 获取广告配置成功
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS = 20000012;

    // 获取广告配置失败
    public static int ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL = 20000013;

    // 开始加载
    public static int ADBOX_EVENT_ADS_LOAD = 20000015;
    // 加载成功
    public static int ADBOX_EVENT_ADS_LOAD_SUCCESS = 20000016;
    // 加载失败
    public static int ADBOX_EVENT_ADS_LOAD_FAIL = 20000017;

    // 广告点击
    public static int ADBOX_EVENT_ADS_CLICK = 20000023;
    // 广告关闭
    public static int ADBOX_EVENT_ADS_CLOSE = 20000025;

    // 广告显示
    public static int ADBOX_EVENT_ADS_SHOW = 20000020;
    // 广告显示成功
    public static int ADBOX_EVENT_ADS_SHOW_SUCCESS = 20000021;
    // 广告显示失败
    public static int ADBOX_EVENT_ADS_SHOW_FAIL = 20000022;

    // 激励视频关闭
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY = 20000025;
    // 激励视频播放开始
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_START = 20000026;
    // 激励视频播放完毕
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_COMPLETE = 20000027;
    // 激励视频播放出错
    public static int ADBOX_EVENT_ADS_VIDEO_PLAY_ERROR = 20000028;

    // 广告配置
    public static int ADBOX_EVENT_CONFIG_INIT = 20000001;
    /**
     * Outcome ids for the config request opened by ADBOX_EVENT_CONFIG_INIT: success first, then
     * failure.
     */
    public static int ADBOX_EVENT_CONFIG_SUCCESS = 20000002;
    public static int ADBOX_EVENT_CONFIG_FAIL= 20000003;
}
