/*
 * Serves a type-3 reward ad through RewardAdInfo2, reading ECPM, creative id, position id and the
 * third-party ad info from a BdRewardLoadModel that getLoadModel creates on first use. isExpired
 * is the negation of that load model's isVerify. The value given to setExpireTime and the listener
 * from setAdListener stay on this object for getWinPrice and createPresenter.
 */
package com.kwai.theater.component.reward.network.request.model.bd;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdListener;
import com.kwai.theater.component.reward.base.RewardAdUtils;
import com.kwai.theater.component.reward.common.RewardPageFragment;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoConverter;

public class BdRewardModel implements RewardAdInfo2 {
    public BdRewardLoadModel loadModel;

    @Override
    public int getAdType() {
        // Type 3 is the value ThirdAdRewardModel.isLoadAdInvalid maps to the IHostBdAdFeed check.
        return 3;
    }

    @Override
    public long getLlsid() {
        return 3L;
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
        // Long.parseLong throws NumberFormatException when the position id is null or not a
        // decimal number.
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

    public long bidPrice;
    public RewardAdListener callback;

    /**
     * Creates the load model lazily so the getters never see a null one; later calls reuse the
     * same instance unless the public field is reassigned.
     */
    public BdRewardLoadModel getLoadModel() {
        if (loadModel == null) {
            loadModel = new BdRewardLoadModel();
        }
        return loadModel;
    }

    @Override
    public void setAdListener(RewardAdListener callback) {
        this.callback = callback;
    }
}
