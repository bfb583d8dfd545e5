package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.reward.base.RewardAdInteractionListener;

import javax.annotation.Nullable;

/**
 * Hands the reward page's events (from its TK card and the page itself) to the ad's listener, the
 * owner that the ad was shown for.
 */
public class CommonRewardListenerHelper {

    /**
     * Events that arrive while no listener is set are dropped.
     */
    @Nullable
    private RewardAdInteractionListener mRewardListener;

    public void onAdClicked() {
        if (mRewardListener != null) {
            mRewardListener.onAdClicked();
        }
    }

    public void onAdImpression() {
        if (mRewardListener != null) {
            mRewardListener.onAdImpression();
        }
    }

    public void onClickSeeOneMore(boolean isOpen) {
        if (mRewardListener != null) {
            mRewardListener.onSeeOneMore(isOpen);
        }
    }

    public void onRewardVerify(String extInfo, String bidInfo) {
        if (mRewardListener != null) {
            mRewardListener.onRewardVerify(extInfo, bidInfo);
        }
    }

    public void onVideoPlayStart() {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayStart();
        }
    }

    public void onVideoPlayEnd() {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayEnd();
        }
    }

    public void onVideoPlayError(int what, int extra) {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayError(what, extra);
        }
    }

    public void onPageDismiss() {
        if (mRewardListener != null) {
            mRewardListener.onPageDismiss();
        }
    }

    public void setRewardListener(@Nullable RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }
}
