/*
 * Contract for rewarded video ads: loading an ad by position, showing it with a TubeRewardCallback
 * and TubeRewardInfo, and notifying reward verification.
 */
package com.kwai.theater.component.api.rewardAd;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;

public interface RewardAdComponent extends Components {

    /**
     * The annotations allow userId and listener to be null, so an implementation must accept a
     * call with no listener.
     */
    void loadKwaiReward(long positionId, @Nullable String userId, @Nullable AdRequestListener<AdResultData> listener);

    void showRewardVideoAd(TubeRewardCallback tubeRewardCallback, TubeRewardInfo tubeRewardInfo);

    void notifyRewardVerify();
}
