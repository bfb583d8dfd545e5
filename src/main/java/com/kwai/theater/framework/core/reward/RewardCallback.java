package com.kwai.theater.framework.core.reward;

/**
 * A reward ad's outcome told as granted, dismissed or error (the JS bridge's reward ad,
 * TubeRewardHelper). It is a {@link TubeRewardCallback}, which the reward component's page
 * calls: the reward earned is granted, the ad failing is the error, the page closing is dismissed.
 */
public interface RewardCallback extends TubeRewardCallback {

    default void onRewardGranted(RewardCallbackInfo callbackInfo) {
    }

    default void onRewardDismissed(RewardCallbackInfo callbackInfo) {
    }

    default void onRewardError(RewardCallbackInfo callbackInfo) {
    }

    @Override
    default void onRewardSuccess(RewardCallbackInfo callbackInfo) {
        onRewardGranted(callbackInfo);
    }

    @Override
    default void onRewardFail(RewardCallbackInfo callbackInfo) {
        onRewardError(callbackInfo);
    }

    @Override
    default void onRewardClose(RewardCallbackInfo callbackInfo) {
        onRewardDismissed(callbackInfo);
    }
}
