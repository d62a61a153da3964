package com.ads.tuyooads.listener;

/**
 * 激励视频
 *
 */
public abstract class RewardedVideosListener  implements AdListener{
    /**
     * 激励视频加载成功回调
     */
    public abstract void onRewardedVideoLoadSuccess();

    /**
     * 激励视频加载失败回调
     */
    public abstract void onRewardedVideoLoadFailure(String error,
                                                    int errorCode);

    /**
     * 激励视频开始播放
     */
    public void onRewardedVideoStarted() {
    }

    /**
     * 激励视频关闭时回调
     */
    public void onRewardedVideoClosed() {
    }

    /**
     * 激励视频播放完成回调
     *
     * @param rewardName 奖励内容
     */
    public void onRewardedVideoCompleted(String rewardName) {
    }

    /**
     * 回调播放错误
     */
    public void onRewardedVideoPlaybackError() {
    }

    /**
     * 激励视频点击
     */
    public void onRewardedVideoClicked() {
    }
}
