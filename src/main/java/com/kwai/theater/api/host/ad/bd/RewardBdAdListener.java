/*
 * Reward ad callbacks for load and video download results, show, click, completion, skip and close
 * with a float play progress, and the reward check as a boolean.
 */
package com.kwai.theater.api.host.ad.bd;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

@Keep
@TargetApiVersion(4)
public interface RewardBdAdListener {

    void onAdShow();

    void onAdClick();

    void onRewardVerify(boolean rewarded);

    void onAdClose(float playProgress);

    void onVideoDownloadSuccess(long duration);

    void onVideoDownloadFailed();

    void onAdFailed(String reason);

    void onAdLoaded(long loadTime);

    void playCompletion();

    void onAdSkip(float playProgress);
}
