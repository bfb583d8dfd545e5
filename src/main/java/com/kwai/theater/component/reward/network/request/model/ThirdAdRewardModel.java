/*
 * Wraps one already-fetched ThirdAdInfo so it can take part in reward-ad bidding through
 * RewardAdInfo2, answering most getters straight from fields of that info. setExpireTime and
 * setAdListener store state that getWinPrice and createPresenter read later, so they should run
 * first. isExpired picks the network-specific feed object held in the info by ad type and asks
 * whether it is still valid.
 */
package com.kwai.theater.component.reward.network.request.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdListener;
import com.kwai.theater.component.reward.base.RewardAdUtils;
import com.kwai.theater.component.reward.common.RewardPageFragment;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoConverter;

public class ThirdAdRewardModel implements RewardAdInfo2 {
    /**
     * Stored as given; the getters, createPresenter and isExpired all read it without a null
     * check, so it must be non-null for them.
     */
    public ThirdAdInfo adInfo;
    /**
     * Within this class, written only by setExpireTime and returned by getWinPrice.
     */
    public long bidPrice;
    /**
     * Null until setAdListener is called; createPresenter passes it on as is.
     */
    public RewardAdListener callback;

    public ThirdAdRewardModel(ThirdAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public int getAdType() {
        return adInfo.adType;
    }

    @Override
    public long getLlsid() {
        return adInfo.adType;
    }

    @Override
    public long getCreateTime() {
        // Long.parseLong throws NumberFormatException when posId is null, empty or non-numeric,
        // matching the Long.parseLong used by the per-network models.
        return Long.parseLong(adInfo.posId);
    }

    @Override
    public long getPhotoId() {
        return 0L;
    }

    @Override
    public long getECPM() {
        return adInfo.ecpm;
    }

    @Override
    public double getCtr() {
        return adInfo.ecpmDiscountMultiply;
    }

    @Override
    public long getBidPrice() {
        return adInfo.creativeId;
    }

    @Override
    public long getWinPrice() {
        return bidPrice;
    }

    @Override
    public void reportBiddingWinLoss(int isWin, String type) {
        RewardAdUtils.handleEvent(this, isWin, type);
    }

    @Override
    public BaseFragment createPresenter(TubeRewardInfo tubeRewardInfo) {
        return RewardPageFragment.newInstance(AdInfoConverter.convert(adInfo), callback, tubeRewardInfo);
    }

    /**
     * Returns true, meaning unusable, unless the feed object for this type exists and reports
     * itself valid. Types 3, 4 and 5 each read a different loader field; any other type, a null
     * adInfo, or a field that is null or of another class yields true. Example: adType 4 with a
     * ylhLoadAdClass whose isValid() returns true gives false.
     */
    public final boolean isLoadAdInvalid(int adType, @Nullable ThirdAdInfo adInfo) {
        if (adInfo == null) {
            return true;
        }

        switch (adType) {
            case 3:
                Object obj = adInfo.bqtLoadAdClass;
                if (obj instanceof IHostBdAdFeed) {
                    return !((IHostBdAdFeed) obj).isValid();
                }
                return true;
            case 4:
                Object obj2 = adInfo.ylhLoadAdClass;
                if (obj2 instanceof IHostGdtAdFeed) {
                    return !((IHostGdtAdFeed) obj2).isValid();
                }
                return true;
            case 5:
                Object obj3 = adInfo.csjLoadAdClass;
                if (obj3 instanceof IHostCsjAdFeed) {
                    return !((IHostCsjAdFeed) obj3).isValid();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.bidPrice = expireTime;
    }

    @Override
    public void setAdListener(RewardAdListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean isExpired() {
        // adInfo.adType is read before isLoadAdInvalid's null check, so a null adInfo throws here.
        return isLoadAdInvalid(this.adInfo.adType, this.adInfo);
    }
}
