/*
 * Forwards reward-page events to an optional RewardAdListener, so callers can fire events without
 * checking whether a listener was set. Each notify method does nothing while the callback is null,
 * and setListener can replace or clear the callback at any time.
 */
package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.reward.base.RewardAdListener;

import javax.annotation.Nullable;

public class RewardPageCallbackProxy {
    /**
     * Null until setListener is called, or after it is called with null; every notify method
     * checks it before calling.
     */
    @Nullable
    public RewardAdListener callback;

    public void notifyAdClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void notifyAdImpression() {
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    /**
     * The outcome is passed unchanged as the argument to onRewardVerify.
     */
    public void notifyRewardState(boolean isRewarded) {
        if (callback != null) {
            callback.onRewardVerify(isRewarded);
        }
    }

    public void notifyAdClosed() {
        if (callback != null) {
            callback.onVideoClose();
        }
    }

    public void notifyAdSkipped() {
        if (callback != null) {
            callback.onVideoSkip();
        }
    }

    public void notifyPlayEnd() {
        if (callback != null) {
            callback.onVideoPlayEnd();
        }
    }

    public void notifyProgress(int playeedTimeAbs, int totalDuration) {
        if (callback != null) {
            callback.onVideoPlayError(playeedTimeAbs, totalDuration);
        }
    }

    public void notifyPageClosed() {
        if (callback != null) {
            callback.onVideoSkip();
        }
    }

    public void setListener(RewardAdListener listener) {
        this.callback = listener;
    }
}
