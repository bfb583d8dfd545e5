/*
 * Serves a type-5 reward ad through RewardAdInfo2, taking ECPM, creative id, position id and the
 * third-party ad info from a CsjRewardLoadModel that getLoadModel builds on first access. Expiry
 * is the negated isVerify result of that load model. setExpireTime feeds getWinPrice, and
 * setAdListener supplies the callback that createPresenter hands to the reward page.
 */
package com.kwai.theater.component.reward.network.request.model.csj;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdListener;
import com.kwai.theater.component.reward.base.RewardAdUtils;
import com.kwai.theater.component.reward.common.RewardPageFragment;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoConverter;

public class CsjRewardModel implements RewardAdInfo2 {
    public CsjRewardLoadModel loadModel;

    @Override
    public int getAdType() {
        // Type 5 is the value ThirdAdRewardModel.isLoadAdInvalid pairs with the IHostCsjAdFeed
        // check.
        return 5;
    }

    @Override
    public long getLlsid() {
        return 5L;
    }

    @Override
    public long getECPM() {
        return getLoadModel().getEcpm();
    }

    @Override
    public long getBidPrice() {
        return getLoadModel().getCreativeId();
    }

    @Override
    public double getCtr() {
        return getLoadModel().getThirdAdInfo().ecpmDiscountMultiply;
    }

    @Override
    public long getCreateTime() {
        // A null, empty or non-numeric position id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(getLoadModel().getPosId());
    }

    @Override
    public long getPhotoId() {
        return 0L;
    }

    @Override
    public BaseFragment createPresenter(TubeRewardInfo tubeRewardInfo) {
        return RewardPageFragment.newInstance(AdInfoConverter.convert(getLoadModel().getThirdAdInfo()), callback, tubeRewardInfo);
    }

    @Override
    public boolean isExpired() {
        // Throws if no load has succeeded, since isVerify reads thirdAdInfo.
        return !getLoadModel().isVerify();
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.bidPrice = expireTime;
    }

    @Override
    public long getWinPrice() {
        return bidPrice;
    }

    @Override
    public void reportBiddingWinLoss(int isWin, String type) {
        RewardAdUtils.handleEvent(this, isWin, type);
    }

    /**
     * Within this class, set only by setExpireTime and read only by getWinPrice.
     */
    public long bidPrice;
    public RewardAdListener callback;

    /**
     * Builds the load model on first access so every getter works on a non-null instance; later
     * calls return that same object unless the public field is replaced.
     */
    public CsjRewardLoadModel getLoadModel() {
        if (loadModel == null) {
            loadModel = new CsjRewardLoadModel();
        }
        return loadModel;
    }

    @Override
    public void setAdListener(RewardAdListener callback) {
        this.callback = callback;
    }
}
