/*
 * Events the reward ad manager reports to its host: load result, ad shown or closed, reward
 * verified, switching to or watching another ad, and a forced close.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.framework.core.reward.RewardCallbackInfo;

public interface RewardAdManagerCallback {

  void onAdLoadSuccess();

  void onAdLoadFailed(int errorCode, String errorMsg);

  void onAdShow();

  void onAdClosed(RewardCallbackInfo rewardCallbackInfo);

  void onRewardVerified(RewardCallbackInfo rewardCallbackInfo);

  void onAdSwitchStart();

  void onWatchAnotherStart();

  void onNeedClose(RewardCallbackInfo rewardCallbackInfo);
}
