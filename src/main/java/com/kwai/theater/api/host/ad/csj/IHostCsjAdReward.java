package com.kwai.theater.api.host.ad.csj;

import android.app.Activity;
import java.util.Map;

/**
 * A CSJ reward video ad that the host loads for the plug-in; implemented in CsjAdReward.
 */
public interface IHostCsjAdReward {
    void fetchReward(Activity activity, Map<String, Object> map, RewardCsjAdListener rewardCsjAdListener);

    void releaseReward();

    boolean showReward(Activity activity);
}
