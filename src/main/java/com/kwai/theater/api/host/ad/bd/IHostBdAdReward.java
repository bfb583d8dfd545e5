/*
 * A reward ad from IHostBdAdService.createRewardAd: fetched with an activity, an info map and a
 * RewardBdAdListener, shown on an activity, then released.
 */
package com.kwai.theater.api.host.ad.bd;

import android.app.Activity;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

import java.util.Map;

@Keep
@TargetApiVersion(4)
public interface IHostBdAdReward {

    void fetchRewardAd(Activity activity, Map<String,Object> mAdInfo, final RewardBdAdListener bdRewardAdListener);

    void showRewardAd(Activity activity);

    void releaseReward();
}
