/*
 * Loads a reward ad for a scene through UnionRewardLoader and reports the outcome. loadSceneReward
 * wraps the given AdLoadListener in a list-based RewardAdLoadListener. That wrapper forwards the
 * first ad or an error, and sends each result with its elapsed time to UnionRewardMonitor, passing
 * 1 as the second argument where KsRewardLoadManager passes 2.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.base.RewardAdLoadListener;
import com.kwai.theater.component.reward.union.UnionRewardLoader;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.List;

public class SceneRewardRequest {

    public static void loadSceneReward(long sceneId, String posId, boolean isPreload, RewardAdService.AdLoadListener listener) {
        final Long startTime = System.currentTimeMillis();

        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdError(null, 1, code, msg);
                UnionRewardMonitor.reportRewardResult(31, 1, msg, code, (System.currentTimeMillis() - startTime), 0L);
            }

            @Override
            public void onAdLoaded(@Nullable List<RewardAdInfo2> list) {
                // A null or empty list becomes an error with code 0. Unlike the success path, here
                // the monitor is reported before the listener is told.
                if (CollectionUtils3.isEmpty(list)) {
                    UnionRewardMonitor.reportRewardResult(31, 1, "无数据", 0, (System.currentTimeMillis() - startTime), 0L);
                    listener.onAdError(null, 1, 0, "无数据");
                    return;
                }

                RewardAdInfo2 reward = list.get(0);
                listener.onAdLoaded(reward);
                UnionRewardMonitor.reportRewardResult(3, 1, "", 0, (System.currentTimeMillis() - startTime), reward.getECPM());
            }
        };

        // Only sceneId reaches the loader, wrapped in a SceneImpl. startTime is taken before this
        // call, so the elapsed time covers the whole load up to whichever callback fires.
        UnionRewardLoader.loadReward(new SceneImpl(sceneId), rewardAdLoadListener);
    }

}
