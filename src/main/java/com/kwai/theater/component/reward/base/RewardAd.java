package com.kwai.theater.component.reward.base;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

/**
 * Abstraction over one loaded rewarded-video ad; callers build its page fragment, listen to it and
 * read its ranking figures (the members that all its implementors, KMP's, Kwai's and the union
 * SDKs' ads, carry).
 */
public interface RewardAd {
    long getCreativeId();

    long getECPM();

    int getAdType();

    double getEcpmDiscountMultiply();

    long getLlsid();

    long getPhotoId();

    long getPosId();

    long getRequestTimeStamp();

    void setRequestTimeStamp(long timeStamp);

    boolean isExpired();

    void setBidEcpm(long ecpm, long bidEcpm);

    BaseKSFragment getFragment(TubeRewardInfo tubeRewardInfo);

    void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener);

    void reportBiddingWinLoss(int code, String msg);
}
