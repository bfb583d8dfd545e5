/*
 * Forwards reward page events from the presenters to one optional RewardAdInteractionListener.
 * Each method is a null-guarded pass-through, so events raised before setRewardListener, or after
 * it is set to null, are dropped silently.
 */
package com.kwai.theater.component.reward.kwai.page;

import com.kwai.theater.component.reward.base.RewardAdInteractionListener;

import javax.annotation.Nullable;

/**
 * 卡片相关的listener
 */
public class KwaiRewardListenerHelper {

    /**
     * Only one listener is kept; a later setRewardListener replaces the previous one rather than
     * adding to it.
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

    /**
     * The page's "see one more" click reaches the listener as onSeeOneMore with the same open
     * flag.
     */
    public void onClickSeeOneMore(boolean isOpen) {
        if (mRewardListener != null) {
            mRewardListener.onSeeOneMore(isOpen);
        }
    }

    public void onPageDismiss() {
        if (mRewardListener != null) {
            mRewardListener.onPageDismiss();
        }
    }

    public void onRewardVerify() {
        if (mRewardListener != null) {
            mRewardListener.onRewardVerify();
        }
    }

    public void onVideoPlayEnd() {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayEnd();
        }
    }

    /**
     * The TK presenter passes the player status errorCode and extra here, and they reach the
     * listener unchanged.
     */
    public void onVideoPlayError(int what, int extra) {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayError(what, extra);
        }
    }

    public void onVideoPlayStart() {
        if (mRewardListener != null) {
            mRewardListener.onVideoPlayStart();
        }
    }

    public void setRewardListener(RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }
}
