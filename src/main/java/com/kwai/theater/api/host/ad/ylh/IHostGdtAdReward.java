package com.kwai.theater.api.host.ad.ylh;

import android.app.Activity;
import java.util.Map;

/**
 * Implemented in GdtAdReward.
 */
public interface IHostGdtAdReward {
    void fetchReward(Activity activity, Map<String, Object> extraData, RewardGdtAdListener rewardAdListener);

    void releaseReward();

    void reportBiddingWinLoss(int ecpm, String lossReason);

    boolean showReward(Activity activity);
}
