/*
 * Offers a static handleEvent entry point that takes an ad, an event type and data.
 */
package com.kwai.theater.component.reward.base;

public final class RewardAdUtils {

    public static void handleEvent(RewardAdInfo2 rewardAdInfo, int eventType, String data) {
    }
}
