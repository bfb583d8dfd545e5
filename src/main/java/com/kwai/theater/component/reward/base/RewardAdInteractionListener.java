package com.kwai.theater.component.reward.base;

/**
 * What the reward ad page tells its ad's owner (KMPRewardAdManager): impression, click, video
 * start, end and error, reward verified (with the ad's extra and bid info), "see one more", dismiss
 * and close.
 */
public interface RewardAdInteractionListener {
    void onAdImpression();

    void onAdClicked();

    void onVideoPlayStart();

    void onVideoPlayEnd();

    void onVideoPlayError(int what, int extra);

    void onRewardVerify(String extInfo, String bidInfo);

    void onSeeOneMore(boolean seeOneMore);

    void onPageDismiss();

    void onAdClose();
}
