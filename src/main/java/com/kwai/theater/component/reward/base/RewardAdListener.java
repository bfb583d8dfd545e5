/*
 * Callbacks a reward ad raises: click, impression, reward verification, video start, end, skip,
 * error and close.
 */
package com.kwai.theater.component.reward.base;

public interface RewardAdListener {
    void onAdClicked();

    void onAdImpression();

    void onRewardVerify(boolean verified);

    void onVideoClose();

    void onVideoPlayEnd();

    void onVideoPlayError(int what, int extra);

    void onVideoPlayStart();

    void onVideoSkip();
}
