/*
 * Adapts an IBaseNativeAd to the RewardAd interface. The constructor takes the ad's origin data as
 * an AdResultData when it is one, and caches the default AdTemplate and the KwaiAdInfo derived
 * from it. Getters read either the native ad and its ad scene (eCPM, llsid, type, position,
 * validity) or those cached objects, trying them in a fixed order of fallbacks. getFragment hands
 * the cached result data and the listener stored by setRewardAdInteractionListener to
 * CommonRewardVideoFragment, so the listener should be set first. Each PatchProxy call that
 * returns anything other than PatchProxyResult.class supplies the method's result instead.
 */
package com.kwai.theater.component.reward.kwai.impl;

import com.kwad.sdk.core.report.AdReportHelper;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KMPRewardAdControl implements RewardAd {
    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getRequestTimeStamp() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "12");
        // The request time is stored on the wrapped ad itself, so this getter and
        // setRequestTimeStamp share that one value.
        return result != PatchProxyResult.class ? ((Number) result).longValue() : this.ad.getMRequestTime();
    }

    /**
     * setAd replaces this ad, but mAdResultData, mAdTemplate and mKwaiAdInfo are not recomputed,
     * so those fields keep describing the ad given to the constructor.
     */
    @NotNull
    private IBaseNativeAd ad;

    @NotNull
    public final IBaseNativeAd getAd() {
        return this.ad;
    }

    public final void setAd(@NotNull IBaseNativeAd iBaseNativeAd) {
        if (PatchProxy.applyVoidOneRefs(iBaseNativeAd, this, KMPRewardAdControl.class, "1")) {
            return;
        }
        this.ad = iBaseNativeAd;
    }

    @Nullable
    private AdResultData mAdResultData;
    @Nullable
    private AdTemplate mAdTemplate;

    @Nullable
    private RewardAdInteractionListener mRewardAdInteractionListener;

    @Nullable
    private KwaiAdInfo mKwaiAdInfo;
    /**
     * Starts true in the constructor and is cleared by the first reportBiddingWinLoss;
     * setFirstBid(true) allows one more report to pass.
     */
    private boolean isFirstBid;

    public final boolean isFirstBid() {
        return this.isFirstBid;
    }

    public final void setFirstBid(boolean isFirstBid) {
        this.isFirstBid = isFirstBid;
    }

    public KMPRewardAdControl(@NotNull IBaseNativeAd ad) {
        this.ad = ad;
        Object originAdData = ad.getOriginAdData();
        // When the origin data is null or of another type, mAdResultData and mKwaiAdInfo stay
        // null, and the getters below fall back to their later branches or to 0.
        this.mAdResultData = originAdData instanceof AdResultData ? (AdResultData) originAdData : null;
        this.mAdTemplate = AdResultDataHelper.getDefaultAdTemplate(this.mAdResultData);
        AdResultData adResultData = this.mAdResultData;
        this.mKwaiAdInfo = adResultData != null ? adResultData.getKwaiAdInfo() : null;
        this.isFirstBid = true;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public int getAdType() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "2");
        // The type comes from the ad scene, not from the parsed ad data.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : this.ad.getAdScene().getAdType().getType();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getCreativeId() {
        ThirdAdInfo thirdAdInfo;
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // The creative id is taken from the first source present: the template, then the
        // KwaiAdInfo base info, then the third-party info. For an ad whose origin data is not an
        // AdResultData, all three are null and the result is 0.
        AdTemplate adTemplate = this.mAdTemplate;
        if (adTemplate != null) {
            return AdTemplateHelper.getCreativeId(adTemplate);
        }
        KwaiAdInfo kwaiAdInfo = this.mKwaiAdInfo;
        if (kwaiAdInfo != null) {
            return kwaiAdInfo.adBaseInfo.creativeId;
        }
        AdResultData adResultData = this.mAdResultData;
        if (adResultData != null && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
            return thirdAdInfo.creativeId;
        }
        return 0L;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getECPM() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "4");
        return result != PatchProxyResult.class ? ((Number) result).longValue() : this.ad.getEcpm();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public double getEcpmDiscountMultiply() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "5");
        // The multiplier is the scene's bid discount, not a value from the parsed ad.
        return result != PatchProxyResult.class ? ((Number) result).doubleValue() : this.ad.getAdScene().getBidDiscount();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    @NotNull
    public BaseKSFragment getFragment(@Nullable TubeRewardInfo tubeRewardInfo) {
        Object result = PatchProxy.applyOneRefs(tubeRewardInfo, this, KMPRewardAdControl.class, "3");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragment) result;
        }
        // mAdResultData may be null here when the origin data was not an AdResultData. The
        // listener passed is the one current at this call.
        return CommonRewardVideoFragment.newInstance(this.mAdResultData, this.mRewardAdInteractionListener, tubeRewardInfo);
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getLlsid() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "9");
        return result != PatchProxyResult.class ? ((Number) result).longValue() : this.ad.getLlsid();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getPhotoId() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Uses the same order as getCreativeId but has no third-party branch, so it returns 0 when
        // neither a template nor a KwaiAdInfo exists.
        AdTemplate adTemplate = this.mAdTemplate;
        if (adTemplate != null) {
            return AdTemplateHelper.getContentPhotoId(adTemplate);
        }
        KwaiAdInfo kwaiAdInfo = this.mKwaiAdInfo;
        if (kwaiAdInfo != null) {
            return kwaiAdInfo.adBaseInfo.photoId;
        }
        return 0L;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public long getPosId() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "11");
        // The scene holds the position id as a string. "123" gives 123, while a non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        return result != PatchProxyResult.class ? ((Number) result).longValue() : Long.parseLong(this.ad.getAdScene().getPosId());
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public boolean isExpired() {
        Object result = PatchProxy.apply(this, KMPRewardAdControl.class, "6");
        // Expired is exactly the opposite of the native ad's validity flag.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : !this.ad.isValid();
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setBidEcpm(long ecpm, long bidEcpm) {
        // Only UNION-type ads record the bid eCPM, and every other type returns here unchanged.
        // The ecpm argument is not used.
        if (PatchProxy.applyVoidLongLong(KMPRewardAdControl.class, "7", this, ecpm, bidEcpm) || this.ad.getAdScene().getAdType() != AdType.UNION) {
            return;
        }
        AdTemplate adTemplate = this.mAdTemplate;
        if (adTemplate != null) {
            adTemplate.mBidEcpm = bidEcpm;
        }
        // The report helper gets the same template reference whose mBidEcpm was just set.
        AdReportHelper.setBidEcpm(adTemplate, bidEcpm);
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setRequestTimeStamp(long timeStamp) {
        if (PatchProxy.applyVoidLong(KMPRewardAdControl.class, "13", this, timeStamp)) {
            return;
        }
        this.ad.setMRequestTime(timeStamp);
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void setRewardAdInteractionListener(@Nullable RewardAdInteractionListener rewardAdInteractionListener) {
        this.mRewardAdInteractionListener = rewardAdInteractionListener;
    }

    @Override // com.kwai.theater.component.reward.base.RewardAd
    public void reportBiddingWinLoss(int code, @Nullable String msg) {
        if (PatchProxy.applyVoidIntObject(KMPRewardAdControl.class, "14", this, code, msg)) {
            return;
        }
        // Only the first bidding result is reported to the ad
        if (this.isFirstBid) {
            this.ad.reportBiddingWinLoss(code, msg);
            // Clearing the flag after forwarding means any later win or loss result is dropped
            // until setFirstBid(true) is called.
            this.isFirstBid = false;
        }
    }
}
