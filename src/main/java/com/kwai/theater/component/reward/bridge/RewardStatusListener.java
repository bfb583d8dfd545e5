/*
 * Callback taking a flag for whether a reward is needed.
 */
package com.kwai.theater.component.reward.bridge;

public interface RewardStatusListener {
    void onRewardStatusChange(boolean needReward);
}
