/*
 * Handles the result of one preload request started by a PreloadTask. On success it sets the ad's
 * expiry from the task's start time and stores it in the task's service under the task's position
 * id. On error it only logs.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.core.log.Logger2;

public class PreloadCallback implements RewardAdService.AdLoadListener {
    private static final String TAG = "RewardAdService";

    public final PreloadTask preloadTask;

    public PreloadCallback(PreloadTask preloadTask) {
        this.preloadTask = preloadTask;
    }

    @Override
    public void onAdLoaded(RewardAdInfo2 storeInfo) {
        storeInfo.setExpireTime(preloadTask.startTime);
        // The ad is stored under the type the loaded ad reports, which can differ from the task's
        // requested adType shown in the log.
        preloadTask.adService.addAd(preloadTask.posId, storeInfo.getAdType(), storeInfo);
        Logger2.info(TAG, "\u9884\u52a0\u8f7d\u5e7f\u544a\u6210\u529f: adType" + preloadTask.adType + " adData: " + storeInfo);
    }

    @Override
    public void onAdError(RewardAdInfo2 storeInfo, int adType, int code, String message) {
        // Nothing is stored or retried on failure.
        Logger2.info(TAG, "\u9884\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25: adType" + adType + " errorCode: " + code + " errorMsg: " + message);
    }
}
