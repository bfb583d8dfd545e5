/*
 * Wraps a KwaiAdInfo as a RewardAd. The constructor builds an AdResultData from the info with
 * createFromAdInfo2, and the getters read ids and eCPM from that data's KwaiAdInfo base info. The
 * ad type, discount and expiry are fixed values, and bid eCPM is not recorded. The request time is
 * held in a local field. Win and loss results go to RewardBiddingHelper with this instance.
 */
package com.kwai.theater.component.reward.kwai.loader;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.base.RewardBiddingHelper;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;

public class KwaiRewardAdControl implements RewardAd {
    /**
     * Both fields are set in the constructor. The getters dereference mKwaiAdInfo.adBaseInfo
     * directly, so either being null throws NullPointerException.
     */
    @NonNull
    public AdResultData mAdResultData;
    public KwaiAdInfo mKwaiAdInfo;

    public RewardAdInteractionListener mRewardAdInteractionListener;
    private long mRequestTimeStamp;

    public KwaiRewardAdControl(@NonNull KwaiAdInfo kwaiAdInfo) {
        if (PatchProxy.applyVoidOneRefs(kwaiAdInfo, this, KwaiRewardAdControl.class, "1")) {
            return;
        }
        AdResultData adResultData = AdResultDataHelper.createFromAdInfo2(kwaiAdInfo);
        this.mAdResultData = adResultData;
        // The getters read the KwaiAdInfo held by the built AdResultData, not the constructor
        // argument directly.
        this.mKwaiAdInfo = adResultData.getKwaiAdInfo();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public int getAdType() {
        // A constant type, whatever the ad info contains.
        return 2;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getCreativeId() {
        return this.mKwaiAdInfo.adBaseInfo.creativeId;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getECPM() {
        return this.mKwaiAdInfo.adBaseInfo.ecpm;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public double getEcpmDiscountMultiply() {
        // Fixed at 1.0 rather than read from the ad, unlike KMPRewardAdControl, which takes it
        // from the ad scene.
        return 1.0d;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public BaseKSFragment getFragment(TubeRewardInfo tubeRewardInfo) {
        Object result = PatchProxy.applyOneRefs(tubeRewardInfo, this, KwaiRewardAdControl.class, "2");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragment) result;
        }
        // The fragment receives the listener held at this moment, so
        // setRewardAdInteractionListener should be called before this.
        return CommonRewardVideoFragment.newInstance(this.mAdResultData, this.mRewardAdInteractionListener, tubeRewardInfo);
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getLlsid() {
        return this.mKwaiAdInfo.adBaseInfo.llsid;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getPhotoId() {
        return this.mKwaiAdInfo.adBaseInfo.photoId;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getPosId() {
        return this.mKwaiAdInfo.adBaseInfo.posId;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getRequestTimeStamp() {
        // Returns 0 until setRequestTimeStamp has been called.
        return this.mRequestTimeStamp;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public boolean isExpired() {
        // This ad never reports itself as expired.
        return false;
    }

    /**
     * Both arguments are ignored, so nothing about the bid is stored.
     */
    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setBidEcpm(long ecpm, long bidEcpm) {
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setRequestTimeStamp(long timeStamp) {
        this.mRequestTimeStamp = timeStamp;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        this.mRewardAdInteractionListener = rewardAdInteractionListener;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void reportBiddingWinLoss(int code, String msg) {
        // No first-bid flag is kept here, so every call is forwarded to RewardBiddingHelper.
        RewardBiddingHelper.reportBiddingWinLoss(this, code, msg);
    }
}
