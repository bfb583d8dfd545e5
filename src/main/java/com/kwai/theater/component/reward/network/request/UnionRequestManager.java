/*
 * Requests a reward ad through KsAdRewardLoadManager for the given position id and hands the first
 * returned ad, or an error, to the callback. Each outcome is also reported with its elapsed time
 * to UnionRewardMonitor. The entureScene and isPreload arguments are not used here.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdRequestListener;
import com.kwai.theater.component.reward.union.KsAdRewardLoadManager;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

public class UnionRequestManager {
    public static void requestAd(long posId, String entureScene, boolean isPreload, RewardAdService.AdInternalCallback callback) {
        // Captured once per call so every outcome measures time from here; for example, a start of
        // 1000 and a result at 1350 reports 350.
        final Long mRequestStartTime = System.currentTimeMillis();
        RewardAdRequestListener rewardVideoLoadListener = new RewardAdRequestListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(null, 1, errorCode, errorMsg);
                UnionRewardMonitor.reportRewardRequestEnd(31,
                        1, errorMsg, errorCode,
                        System.currentTimeMillis() - mRequestStartTime, 0);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<RewardAd> adList) {
                // A null or empty list is treated as failure: the monitor gets code 31 and error 0
                // first, then the caller gets onError with a null ad.
                if (ObjectUtil.isEmpty(adList)) {
                    UnionRewardMonitor.reportRewardRequestEnd(31,
                            1, "无数据", 0,
                            System.currentTimeMillis() - mRequestStartTime, 0);
                    callback.onError(null, 1, 0, "无数据");
                    return;
                }
                // Only the first ad is used; its eCPM goes into the success report, which is sent
                // after the caller's onComplete.
                RewardAd rewardAd = adList.get(0);
                callback.onComplete(rewardAd);
                UnionRewardMonitor.reportRewardRequestEnd(3,
                        1, "", 0,
                        System.currentTimeMillis() - mRequestStartTime,
                        rewardAd.getECPM());
            }
        };
        KsAdRewardLoadManager.loadRewardVideoAd(new SceneImpl(posId), rewardVideoLoadListener);
    }
}
