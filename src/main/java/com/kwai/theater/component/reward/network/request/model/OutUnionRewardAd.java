/*
 * Wraps an already loaded third-party ad record, a ThirdAdInfo, as a RewardAd so the reward flow
 * can price, show and expire it. Most getters read straight from that record. The request
 * timestamp and the interaction listener live on this object and are set by callers. getFragment
 * joins the record and the current listener into a CommonRewardVideoFragment. isExpired picks
 * which stored loaded-ad object to check by the record's own adType.
 */
package com.kwai.theater.component.reward.network.request.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.base.RewardBiddingHelper;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;

public class OutUnionRewardAd implements RewardAd {
    private ThirdAdInfo mThirdAdInfo;
    /**
     * Stays 0 until setRequestTimeStamp is called, since nothing else writes it.
     */
    private long mRequestTimeStamp;
    /**
     * Null until setRewardAdInteractionListener runs; getFragment passes whatever value is held at
     * that moment, so set it before building the fragment.
     */
    private RewardAdInteractionListener mRewardAdInteractionListener;

    /**
     * The reference is kept, not copied, and must be non-null: the getters and isExpired
     * dereference it without a check, and isExpired reads adType before the helper's own null test
     * can run.
     */
    public OutUnionRewardAd(ThirdAdInfo thirdAdInfo) {
        mThirdAdInfo = thirdAdInfo;
    }


    @Override
    public long getPhotoId() {
        return 0;
    }


    @Override
    public int getAdType() {
        return mThirdAdInfo.adType;
    }

    @Override
    public long getLlsid() {
        return mThirdAdInfo.adType;
    }

    @Override
    public long getECPM() {
        return mThirdAdInfo.ecpm;
    }

    @Override
    public long getPosId() {
        // Parses posId as a long, so an id above Long.MAX_VALUE or non-numeric text throws
        // NumberFormatException.
        return Long.parseLong(mThirdAdInfo.posId);
    }

    @Override
    public long getCreativeId() {
        return mThirdAdInfo.creativeId;
    }

    @Override
    public long getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    @Override
    public BaseKSFragment getFragment(TubeRewardInfo tubeRewardInfo) {
        // The record is converted through AdResultDataHelper on each call, so every call builds a
        // new fragment from the record's current field values.
        return CommonRewardVideoFragment.newInstance(AdResultDataHelper.createFromThirdAdInfo(mThirdAdInfo), mRewardAdInteractionListener, tubeRewardInfo);
    }

    /**
     * Returns true, meaning expired, when the record is null, when unionType matches no case, or
     * when the matching loaded-ad field is not the expected host feed type; instanceof is false
     * for null, so an unset field also counts as expired. Otherwise the result is the negation of
     * that feed's isValid. For example, unionType 4 with ylhLoadAdClass an IHostGdtAdFeed whose
     * isValid returns true gives false.
     */
    private boolean isThirdAdExpired(int unionType, @Nullable ThirdAdInfo thirdAdInfo) {
        if (thirdAdInfo == null) {
            return true;
        }

        switch (unionType) {
            // CSJ
            case 5:{
                if (thirdAdInfo.csjLoadAdClass instanceof IHostCsjAdFeed) {
                    return !((IHostCsjAdFeed)thirdAdInfo.csjLoadAdClass).isValid();
                }

                return true;
            }
            // YLH
            case 4: {
                if (thirdAdInfo.ylhLoadAdClass instanceof IHostGdtAdFeed) {
                    return !((IHostGdtAdFeed) thirdAdInfo.ylhLoadAdClass).isValid();
                }

                return true;
            }
            // BQT
            case 3:{
                if (thirdAdInfo.bqtLoadAdClass instanceof IHostBdAdFeed) {
                    return !((IHostBdAdFeed) thirdAdInfo.bqtLoadAdClass).isValid();
                }

                return true;
            }
            default: {
                return true;
            }

        }
    }


    @Override
    public boolean isExpired() {
        // The record's own adType selects the case, so a record loaded by one network is only
        // checked against that network's field.
        return isThirdAdExpired(mThirdAdInfo.adType, mThirdAdInfo);
    }

    @Override
    public void setRequestTimeStamp(long requestTimeStamp) {
        mRequestTimeStamp = requestTimeStamp;
    }

    @Override
    public double getEcpmDiscountMultiply() {
        return mThirdAdInfo.ecpmDiscountMultiply;
    }

    @Override
    public void setBidEcpm(final long bidEcpm, final long secondEcpm) {

    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        mRewardAdInteractionListener = rewardAdInteractionListener;
    }

    @Override
    public void reportBiddingWinLoss(final int winEcpm, @Nullable final String reason) {
        // Passes this ad itself, so the helper can read the values exposed by the getters above.
        RewardBiddingHelper.reportBiddingWinLoss(this, winEcpm, reason);
    }
}
