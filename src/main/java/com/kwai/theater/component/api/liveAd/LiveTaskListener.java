package com.kwai.theater.component.api.liveAd;

/**
 * Reports rewards from a live task.
 */
public interface LiveTaskListener {
    /**
     * @param isFinish 是否已领取奖励
     * @param amount   奖励金额
     */
    void onRewardSuccess(boolean isFinish, long amount);
}
