package com.kwai.theater.component.reward.base;

/**
 * A RewardAdInteractionListener that ignores every event; owners override the events they act on.
 */
public abstract class RewardAdInteractionListenerAdapter implements RewardAdInteractionListener {
    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
    }

    @Override
    public void onRewardVerify(String extInfo, String bidInfo) {
    }

    @Override
    public void onSeeOneMore(boolean seeOneMore) {
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onAdClose() {
    }
}
