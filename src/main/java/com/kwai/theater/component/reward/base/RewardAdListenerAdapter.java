/*
 * Gives log-only defaults for five RewardAdListener callbacks. Concrete subclasses must still
 * implement onRewardVerify, onVideoPlayStart and onVideoSkip.
 */
package com.kwai.theater.component.reward.base;

import com.kwai.theater.core.log.Logger2;

public abstract class RewardAdListenerAdapter implements RewardAdListener {
    @Override
    public void onAdClicked() {
        Logger2.info("RewardAd", "激励视频广告点击");
    }

    @Override
    public void onAdImpression() {
        Logger2.info("RewardAd", "激励视频广告曝光");
    }

    @Override
    public void onVideoClose() {
        Logger2.info("RewardAd", "激励视频广告关闭");
    }

    @Override
    public void onVideoPlayEnd() {
        Logger2.info("RewardAd", "激励视频广告播放完成");
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        // The what and extra codes are not included in the log line.
        Logger2.info("RewardAd", "激励视频广告播放出错");
    }
}
