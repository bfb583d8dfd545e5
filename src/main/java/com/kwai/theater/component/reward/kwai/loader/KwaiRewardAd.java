/*
 * Wraps one ad info as a RewardAdInfo2 so the reward flow can rank, report and show it. The
 * constructor converts the info to AdResultData and takes kwaiAdInfo back from that result, so
 * both fields describe the converted data. Several getters read values from kwaiAdInfo.adBaseInfo.
 */
package com.kwai.theater.component.reward.kwai.loader;

import androidx.annotation.NonNull;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdListener;
import com.kwai.theater.component.reward.base.RewardAdUtils;
import com.kwai.theater.component.reward.common.RewardPageFragment;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoConverter;
import com.kwai.theater.framework.core.response.model.AdResultData;

public class KwaiRewardAd implements RewardAdInfo2 {

    @NonNull
    public final AdResultData adResultData;
    public KwaiAdInfo kwaiAdInfo;
    public RewardAdListener listener;
    public long bidPrice;

    public KwaiRewardAd(@NonNull KwaiAdInfo info) {
        this.adResultData = AdInfoConverter.toAdResultData(info);
        this.kwaiAdInfo = adResultData.getKwaiAdInfo();
    }

    @Override
    public long getBidPrice() {
        return kwaiAdInfo.adBaseInfo.creativeId;
    }

    @Override
    public long getWinPrice() {
        return bidPrice;
    }

    @Override
    public long getCreateTime() {
        return kwaiAdInfo.adBaseInfo.posId;
    }

    @Override
    public void setExpireTime(long time) {
        this.bidPrice = time;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    /**
     * Delegates to RewardAdUtils.handleEvent, with this ad as the subject.
     */
    @Override
    public void reportBiddingWinLoss(int winOrLoss, String winEcpm) {
        RewardAdUtils.handleEvent(this, winOrLoss, winEcpm);
    }

    @Override
    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the listener held at call time, so a later setAdListener call does not reach a
     * fragment that was already created.
     */
    @Override
    public BaseFragment createPresenter(TubeRewardInfo tubeInfo) {
        return RewardPageFragment.newInstance(adResultData, listener, tubeInfo);
    }

    @Override
    public long getECPM() {
        return kwaiAdInfo.adBaseInfo.ecpm;
    }

    /**
     * Fixed type code 2, the same value that RewardRequestRouter sends to KsRewardLoadManager.
     */
    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public long getLlsid() {
        return kwaiAdInfo.adBaseInfo.llsid;
    }

    @Override
    public long getPhotoId() {
        return kwaiAdInfo.adBaseInfo.photoId;
    }

    /**
     * Constant 1.0 for every ad.
     */
    @Override
    public double getCtr() {
        return 1.0d;
    }
}
