package com.kwai.theater.api.host.ad.csj;

import android.app.Activity;
import java.util.Map;

/**
 * Implemented in CsjAdReward, CsjRewardAd.
 */
public interface IHostCsjAdReward {
    void fetchReward(Activity activity, Map<String, Object> map, RewardCsjAdListener rewardCsjAdListener);

    void releaseReward();

    boolean showReward(Activity activity);
}
