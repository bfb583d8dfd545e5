/*
 * Loads a reward ad through RewardLoadManager for a scene built from the given id. Each outcome
 * goes to the caller's callback under source 1 and is also reported to UnionRewardMonitor with the
 * elapsed time and an ECPM value.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdLoadListener;
import com.kwai.theater.component.reward.reward.load.RewardLoadManager;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.List;

public  class DefaultRequestManager {
    public static void load(long llsid,String extraParams,boolean b,RewardAdService.AdLoadCallback callback){
        // Captured before the load starts so that every report carries the load duration. For
        // example, a result arriving 420 ms later is reported with 420.
        final Long start = System.currentTimeMillis();

        RewardAdLoadListener  loadListener = new RewardAdLoadListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(1,errorCode,errorMsg);
                // Errors are reported with status 31 and ECPM 0, after the callback has already
                // been notified.
                UnionRewardMonitor.reportRewardStatus(31, 1, errorMsg, errorCode, System.currentTimeMillis() - start, 0L);

            }

            @Override
            public void onLoaded(@Nullable List<RewardAd> list) {
                // A null or empty list is turned into an error with code 0. This means onAdLoaded
                // is reached only when at least one ad exists.
                if (CollectionUtils3.isEmpty(list)){
                    UnionRewardMonitor.reportRewardStatus(31, 1, "无数据", 0, System.currentTimeMillis() - start, 0L);
                    callback.onError(1,0,"无数据");
                    return;
                }
                // Only the first ad is delivered, and its ECPM goes into the status 3 success
                // report.
                RewardAd adData = list.get(0);
                callback.onAdLoaded(adData);
                UnionRewardMonitor.reportRewardStatus(3, 1, "", 0, System.currentTimeMillis() - start, adData.getECPM());

            }
        };
        SceneImpl scene  = new SceneImpl(llsid);
        RewardLoadManager.load(scene,loadListener);
    }
}
