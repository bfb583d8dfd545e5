package com.kwai.theater.framework.core.reward;

/**
 * Told how a reward ad that a screen asked for went (the reward page calls it): the reward earned,
 * the ad failed, the page closed. Each is optional; the screen overrides the ones it needs.
 */
public interface TubeRewardCallback {
    default void onRewardSuccess(RewardCallbackInfo callbackInfo) {
    }

    default void onRewardFail(RewardCallbackInfo callbackInfo) {
    }

    default void onRewardClose(RewardCallbackInfo callbackInfo) {
    }
}
