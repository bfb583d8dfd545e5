/*
 * Runs after a successful verification: it copies the verified task data into the manager's
 * TubeRewardInfo, then shows the ad the same way RewardShowTask does. Each field is copied only
 * when present, so a zero status, an empty name or a null id keeps the earlier value, while
 * hitRules is always overwritten. A null taskInfo skips the copying but still shows the ad.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.verify.model.TaskInfo2;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.StringUtils;

public class VerifySuccessTask extends TaskRunnable {
    private final VerifyCallback callback;
    private final TaskInfo2 taskInfo;

    public VerifySuccessTask(VerifyCallback callback, TaskInfo2 taskInfo) {
        this.callback = callback;
        this.taskInfo = taskInfo;
    }

    @Override
    public void doTask() {
        if (taskInfo != null) {
            if (taskInfo.taskStatus > 0) {
                RewardAdManager2.getRewardInfo(callback.requestListener.rewardManager).amount = taskInfo.taskStatus;
            }
            if (!StringUtils.isEmpty(taskInfo.taskName)) {
                RewardAdManager2.getRewardInfo(callback.requestListener.rewardManager).rewardToken = taskInfo.taskName;
            }
            RewardAdManager2.getRewardInfo(callback.requestListener.rewardManager).hitRules = taskInfo.rewardIds;
            if (taskInfo.taskId != null) {
                RewardAdManager2.getRewardInfo(callback.requestListener.rewardManager).taskValueProcess = taskInfo.taskId;
            }
        }
        callback.requestListener.rewardManager.showRewardVideoAd(callback.rewardAd.getWinPrice() != callback.requestListener.requestStartTime,
                callback.requestListener.requestStartTime - callback.rewardAd.getWinPrice(), callback.rewardAd,
                RewardAdManager2.getActivityRef(callback.requestListener.rewardManager).get());
    }
}
