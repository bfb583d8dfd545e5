package com.kwai.theater.component.reward.base;

import com.kwai.theater.core.log.Logger2;

/**
 * The bidding result of a reward ad whose network takes no win/loss notice of its own (the Kwai,
 * CSJ, Baidu and out-union ads): each call is written to the bidding log with the ad's type,
 * position, creative and ecpm. The status codes are those of RewardYlhBiddingHelper (0 win, 1
 * loss, 101 no competition, else a mapped error); the message is the UnionAdInfo string.
 */
public class RewardBiddingHelper {
    private static final String TAG = "RewardBiddingHelper";

    public static void reportBiddingWinLoss(RewardAd rewardAd, int code, String msg) {
        if (rewardAd == null) {
            Logger2.info(TAG, "report curAd=null code=" + code);
            return;
        }
        Logger2.info(TAG, "report adType=" + rewardAd.getAdType() + " posId=" + rewardAd.getPosId()
                + " creativeId=" + rewardAd.getCreativeId() + " ecpm=" + rewardAd.getECPM()
                + " code=" + code + " msg=" + msg);
    }
}
