/*
 * Handles the result of one reward ad load for a RewardAdManager2, which it holds as outer. On
 * success it clears the manager's requesting flag and then picks a path. If the
 * enableRewardDetailCheck config is on and an activity is still present, TaskLoadManager loads
 * task details and VerifyCallback continues from there. If the config is off and an activity is
 * present, RewardShowTask is posted to the UI thread. With no activity, buildRewardResult goes
 * straight to the reward listener. On failure it logs, posts RewardErrorTask and clears the flag.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.verify.loader.TaskLoadManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.utility.ThreadUtils;

public class RewardAdRequestListener implements RewardAdService.AdLoadListener {
    public final RewardAdManager2 outer;
    public final long requestTime;

    public RewardAdRequestListener(RewardAdManager2 rewardAdManager, long requestTime) {
        this.outer = rewardAdManager;
        this.requestTime = requestTime;
    }

    @Override
    public void onAdLoaded(RewardAdInfo2 rewardAdInfo) {
        Logger2.info("RewardAdManager", "startRequests: 广告请求成功");
        // Cleared before any branch, so the manager sees the load as finished on every success
        // path, including the early returns below.
        RewardAdManager2.setRequesting(this.outer, false);
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableRewardDetailCheck)) {
            // A null referent means the activity is gone, so the ad is not shown and the reward
            // result is reported at once.
            if (RewardAdManager2.getActivityRef(this.outer).get() != null) {
                Logger2.info("RewardAdManager", "startRequests: 广告展示" + RewardAdService.lastLoadTime);
                // The manager's reward info fields and the loaded ad's eCPM go out with the
                // request; VerifyCallback gets this listener and the ad to carry on when the
                // details come back.
                TaskLoadManager.loadTaskDetail(RewardAdManager2.getRewardInfo(this.outer).linkUrl, RewardAdManager2.isRewardVerified(this.outer), RewardAdManager2.getRewardInfo(this.outer).posId, RewardAdManager2.getRewardInfo(this.outer).taskToken, RewardAdManager2.getRewardInfo(this.outer).businessId, rewardAdInfo.getECPM(), RewardAdManager2.getRewardInfo(this.outer).randomRequestId, new VerifyCallback(this, rewardAdInfo));
                return;
            }
            RewardAdManager2.getRewardListener(this.outer).onRewardResult(this.outer.buildRewardResult());
            return;
        }
        if (RewardAdManager2.getActivityRef(this.outer).get() != null) {
            ThreadUtils.runOnUiThread(new RewardShowTask(this, rewardAdInfo));
        } else {
            RewardAdManager2.getRewardListener(this.outer).onRewardResult(this.outer.buildRewardResult());
        }
    }

    @Override
    public void onAdError(RewardAdInfo2 rewardAdInfo, int adType, int errorCode, String errorMsg) {
        Logger2.info("RewardAdManager", "startRequests: 广告请求失败, adType: " + adType + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        // RewardErrorTask is handed to the UI thread, while the requesting flag is cleared on the
        // calling thread.
        ThreadUtils.runOnUiThread(new RewardErrorTask(this));
        RewardAdManager2.setRequesting(this.outer, false);
    }
}
