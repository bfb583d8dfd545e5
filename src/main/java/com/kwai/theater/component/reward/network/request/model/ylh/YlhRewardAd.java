/*
 * Exposes a YlhRewardLoadModel's loaded ad through the RewardAd contract. Values come from the
 * lazily created model, and playback is a CommonRewardVideoFragment built from its ThirdAdInfo.
 * Bidding win/loss is forwarded straight to the model's feed object, and at most once per
 * instance.
 */
package com.kwai.theater.component.reward.network.request.model.ylh;

import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;

public class YlhRewardAd implements RewardAd {
    private YlhRewardLoadModel model;
    /**
     * Cleared after the first forwarded win/loss report, so later reports are dropped.
     */
    private boolean isFirstBid = true;

    private RewardAdInteractionListener mRewardAdInteractionListener;
    private long mRequestTimeStamp;

    @Override
    public int getAdType() {
        return 4;
    }

    @Override
    public long getCreativeId() {
        return getModel().getCreativeId();
    }

    @Override
    public long getECPM() {
        return getModel().getEcpm();
    }

    @Override
    public double getEcpmDiscountMultiply() {
        // getThirdAdInfo() is null until a load succeeds, so this throws before then.
        return getModel().getThirdAdInfo().ecpmDiscountMultiply;
    }

    @Override
    public long getLlsid() {
        return 4;
    }

    @Override
    public BaseKSFragment getFragment(TubeRewardInfo additionalParam) {
        // Uses the listener held at this moment; a listener set later does not reach an already
        // built fragment.
        return CommonRewardVideoFragment.newInstance(AdResultDataHelper.createFromThirdAdInfo(getModel().getThirdAdInfo()), mRewardAdInteractionListener, additionalParam);
    }

    public YlhRewardLoadModel getModel() {
        if (model == null) {
            model = new YlhRewardLoadModel();
        }
        return model;
    }

    @Override
    public long getPhotoId() {
        return 0;
    }

    @Override
    public long getPosId() {
        // Parses the model's fixed position string, which must be all digits.
        return Long.parseLong(getModel().getPosId());
    }

    @Override
    public long getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    @Override
    public boolean isExpired() {
        return !getModel().isVerify();
    }

    @Override
    public void setBidEcpm(long myEcpm, long maxEcpm) {

    }

    @Override
    public void reportBiddingWinLoss(int isWin, String returnReason) {
        // With no model yet nothing is forwarded and isFirstBid stays true, so a later call made
        // after the model exists can still report.
        if (model == null) {
            return;
        }
        if (isFirstBid) {
            //仅第一次才回传
            model.reportBiddingWinLoss(isWin, returnReason);
            isFirstBid = false;
        }
    }

    @Override
    public void setRequestTimeStamp(long requestTimeStamp) {
        this.mRequestTimeStamp = requestTimeStamp;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        this.mRewardAdInteractionListener = rewardAdInteractionListener;
    }
}
