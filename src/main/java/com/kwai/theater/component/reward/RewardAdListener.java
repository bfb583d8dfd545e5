package com.kwai.theater.component.reward;

import com.kwai.theater.framework.core.reward.RewardCallbackInfo;

/**
 * Callbacks for a reward ad's show, complete, close and dismiss moments, plus set, add and remove
 * operations for RewardCallbackInfo listeners.
 */
public interface RewardAdListener {

    public void onAdClose();

    public void onAdComplete();

    public void onAdShow();

    public void setRewardListener(RewardCallbackInfo rewardCallbackInfo);

    public void addRewardListener(RewardCallbackInfo rewardCallbackInfo);

    public void removeRewardListener(RewardCallbackInfo rewardCallbackInfo);

    public void onAdDismiss();
}
