/*
 * Presents an ad loaded through BdRewardLoadModel as a RewardAd. The model is created lazily, and
 * this ad reads its creative id, eCPM, position id and ThirdAdInfo from it. Those values are only
 * filled once the model's load succeeds. Before that, getECPM gives -1, and methods that reach
 * into the ThirdAdInfo meet a null.
 */
package com.kwai.theater.component.reward.network.request.model.bd;

import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.base.RewardBiddingHelper;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;

public class BdRewardAd implements RewardAd {

    /**
     * Created on the first getModel call, then reused for the life of this ad.
     */
    private BdRewardLoadModel model;

    private RewardAdInteractionListener rewardAdInteractionListener;

    private long mRequestTimeStamp;

    @Override
    public int getAdType() {
        // Fixed at 3, matching the adType that BdRewardLoadModel writes into the ThirdAdInfo it
        // builds.
        return 3;
    }

    @Override
    public long getCreativeId() {
        return getModel().getCreativeId();
    }

    @Override
    public long getPhotoId() {
        return 0;
    }

    @Override
    public long getLlsid() {
        return 3;
    }

    @Override
    public void setRewardAdInteractionListener(final RewardAdInteractionListener rewardAdInteractionListener) {
        this.rewardAdInteractionListener = rewardAdInteractionListener;
    }

    @Override
    public long getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    @Override
    public void setRequestTimeStamp(final long requestTimeStamp) {
        mRequestTimeStamp = requestTimeStamp;
    }

    /**
     * Lazily creates the model, so every getter here works against the same instance that a caller
     * uses to run the load.
     */
    public BdRewardLoadModel getModel() {
        if (model == null) {
            model = new BdRewardLoadModel();
        }
        return model;
    }

    @Override
    public BaseKSFragment getFragment(TubeRewardInfo tubeRewardInfo) {
        // The ThirdAdInfo is null until a load succeeds, so calling this earlier hands null to
        // AdResultDataHelper.
        return CommonRewardVideoFragment.newInstance(AdResultDataHelper.createFromThirdAdInfo(getModel().getThirdAdInfo()), rewardAdInteractionListener, tubeRewardInfo);
    }

    @Override
    public long getECPM() {
        return getModel().getEcpm();
    }

    @Override
    public long getPosId() {
        // The model returns a fixed numeric string, so this parses to 18251455.
        return Long.parseLong(getModel().getPosId());
    }

    @Override
    public double getEcpmDiscountMultiply() {
        // Dereferences the loaded ThirdAdInfo, so it needs a successful load first.
        return getModel().getThirdAdInfo().ecpmDiscountMultiply;
    }

    @Override
    public boolean isExpired() {
        // Expired means the model's loaded feed reports not valid; isVerify reads the ThirdAdInfo,
        // so this also needs a completed load.
        return !getModel().isVerify();
    }

    @Override
    public void setBidEcpm(final long bidEcpm, final long secondEcpm) {

    }

    @Override
    public void reportBiddingWinLoss(final int winEcpm, final String reason) {
        RewardBiddingHelper.reportBiddingWinLoss(this, winEcpm, reason);
    }
}
