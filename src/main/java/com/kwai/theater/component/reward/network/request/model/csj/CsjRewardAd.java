/*
 * Adapts one native reward-ad load to the RewardAd contract. It lazily owns a CsjRewardLoadModel
 * and reads ecpm, creative id, position and validity from whatever that model's last successful
 * load stored. It turns the stored ThirdAdInfo into a CommonRewardVideoFragment for playback. The
 * request timestamp and the interaction listener are plain fields set by callers, and most getters
 * assume a load has already filled the model.
 */
package com.kwai.theater.component.reward.network.request.model.csj;

import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.base.RewardBiddingHelper;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;

public class CsjRewardAd implements RewardAd {
    /**
     * Created on the first getModel() call, so every getter below works on the same instance;
     * before a load succeeds it reports ecpm -1 and creative id 0.
     */
    private CsjRewardLoadModel model;

    private RewardAdInteractionListener mRewardAdInteractionListener;
    private long mRequestTimeStamp;

    @Override
    public int getAdType() {
        return 5;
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
        // Needs a completed load, because getThirdAdInfo() stays null until onAdLoad runs.
        return getModel().getThirdAdInfo().ecpmDiscountMultiply;
    }

    @Override
    public long getLlsid() {
        return 5;
    }

    @Override
    public BaseKSFragment getFragment(TubeRewardInfo additionalParam) {
        // The listener is captured when the fragment is built, so setRewardAdInteractionListener
        // must be called first for this fragment to receive it.
        return CommonRewardVideoFragment.newInstance(
                AdResultDataHelper.createFromThirdAdInfo(getModel().getThirdAdInfo()),
                mRewardAdInteractionListener,
                additionalParam);
    }


    public CsjRewardLoadModel getModel() {
        if (model == null) {
            model = new CsjRewardLoadModel();
        }
        return model;
    }

    @Override
    public long getPhotoId() {
        return 0;
    }

    @Override
    public long getPosId() {
        // Throws NumberFormatException unless the model's position string is all digits.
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
    public void setBidEcpm(long bidEcpm, long secondBidEcpm) {

    }

    @Override
    public void reportBiddingWinLoss(int isWin, String returnReason) {
        RewardBiddingHelper.reportBiddingWinLoss(this, isWin, returnReason);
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
