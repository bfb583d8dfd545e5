/*
 * Loads a reward ad through KwaiLoader using the given id and extra parameters. The listener's
 * result becomes one callback call plus one UnionRewardMonitor report, tagged with source 2 and
 * the milliseconds elapsed since the call.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdLoadListener;
import com.kwai.theater.component.reward.kwai.loader.KwaiLoader;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.List;

public  class KwaiRequestManager {

    public static void load(long llsid, String extraParams, boolean timeout, @NonNull final RewardAdService.AdLoadCallback callback ){
        // The start time is read once and shared by both listener paths, so the duration covers
        // the whole asynchronous load.
        final Long start = System.currentTimeMillis();
        KwaiLoader.load(llsid, extraParams, new RewardAdLoadListener() {
            @Override
            public void onLoaded(@Nullable List<RewardAd> result) {
                // A null or empty result counts as an error with code 0. In that case the callback
                // is told before the monitor report, the same order as the onError path.
                if (CollectionUtils3.isEmpty(result)){
                    callback.onError(2,0,"无数据");
                    UnionRewardMonitor.reportRewardStatus(31, 2, "无数据", 0, System.currentTimeMillis() - start, 0L);
                    return;
                }

                // Only the first ad is delivered, and its ECPM goes into the status 3 report.
                // Failures report status 31 with ECPM 0.
                RewardAd adData = result.get(0);
                callback.onAdLoaded(adData);
                UnionRewardMonitor.reportRewardStatus(3, 2, "", 0, System.currentTimeMillis() - start, adData.getECPM());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(2,errorCode,errorMsg);
                UnionRewardMonitor.reportRewardStatus(31, 2, errorMsg, errorCode, System.currentTimeMillis() - start, 0L);


            }
        });
    }
}
