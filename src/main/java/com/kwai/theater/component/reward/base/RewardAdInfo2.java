/*
 * Describes a loaded reward ad for the reward flow: its price and ranking values, expiry and
 * identifiers, a listener hook, a bidding report, and a presenter built from reward info.
 */
package com.kwai.theater.component.reward.base;

import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

public interface RewardAdInfo2 {
    BaseFragment createPresenter(TubeRewardInfo tubeRewardInfo);

    int getAdType();

    double getCtr();

    long getECPM();

    long getPhotoId();

    boolean isExpired();

    void setAdListener(RewardAdListener rewardAdListener);

    void setExpireTime(long expireTime);

    long getCreateTime();

    long getLlsid();

    public long getBidPrice();

    public long getWinPrice();

    public void reportBiddingWinLoss(int status, String info);
}
