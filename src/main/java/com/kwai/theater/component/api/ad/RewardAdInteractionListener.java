/*
 * Receives the events of one shown reward ad: impression, click, playback start, end, error or
 * skip, the reward checks, and page dismissal.
 */
package com.kwai.theater.component.api.ad;

import com.kwai.theater.framework.core.api.model.KsExtraRewardType;

public interface RewardAdInteractionListener {
  void onPageDismiss();

  void onAdClicked();

  void onAdImpression();

  void onVideoPlayStart();

  void onVideoPlayEnd();

  void onVideoPlayError(int errorCode, int extraCode);

  void onVideoSkipToEnd(long playDuration);

  void onRewardVerify();

  void onSeeOneMore(boolean seeOneMore);

  void onRewardStepVerify(int rewardAmount, int rewardStep);

  /**
   * extraRewardType is limited to KsExtraRewardType values.
   */
  void onExtraRewardVerify(@KsExtraRewardType int extraRewardType);
}
