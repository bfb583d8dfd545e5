/*
 * Gives every RewardAdInteractionListener callback a default body, so a subclass overrides only
 * the events it handles. Nine callbacks write a fixed debug message under the RewardAd tag, and
 * the step and extra reward callbacks do nothing. The class is abstract but declares no abstract
 * methods.
 */
package com.kwai.theater.component.api.ad;

import com.kwai.theater.core.log.Logger;

public abstract class RewardAdInteractionListenerAdapter
    implements RewardAdInteractionListener {
  private static final String TAG = "RewardAd";

  @Override
  public void onPageDismiss() {
    Logger.d(TAG, "激励视频广告关闭");
  }

  @Override
  public void onAdClicked() {
    Logger.d(TAG, "激励视频广告点击");
  }

  @Override
  public void onAdImpression() {
    Logger.d(TAG, "激励视频广告曝光");
  }

  @Override
  public void onVideoPlayStart() {
    Logger.d(TAG, "激励视频广告播放开始");
  }

  @Override
  public void onVideoPlayEnd() {
    Logger.d(TAG, "激励视频广告播放完成");
  }

  @Override
  public void onVideoPlayError(int errorCode, int extra) {
    // The error code and extra code are not included in the log line.
    Logger.d(TAG, "激励视频广告播放出错");
  }

  @Override
  public void onVideoSkipToEnd(long playDuration) {
    Logger.d(TAG, "激励视频广告跳过播放完成");
  }

  @Override
  public void onRewardVerify() {
    Logger.d(TAG, "激励视频广告获取激励");
  }

  @Override
  public void onSeeOneMore(boolean seeOneMore) {
    Logger.d(TAG, "再看一个");
  }

  /**
   * Left empty, so reward steps go unlogged unless a subclass overrides this method.
   */
  @Override
  public void onRewardStepVerify(int rewardAmount, int rewardStep) {
  }

  @Override
  public void onExtraRewardVerify(int extraRewardType) {
  }
}
