/*
 * Shows a loaded ad through the manager that started the request. isShowAgain is true when the
 * ad's win price differs from the request start time, and elapsedTime is their difference. The
 * activity comes from the manager's weak reference.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.framework.core.utils.TaskRunnable;

public class RewardShowTask extends TaskRunnable {
    private final RewardAdRequestListener requestListener;
    private final RewardAdInfo2 rewardAd;

    public RewardShowTask(RewardAdRequestListener requestListener, RewardAdInfo2 rewardAd) {
        this.requestListener = requestListener;
        this.rewardAd = rewardAd;
    }

    @Override
    public void doTask() {
        requestListener.rewardManager.showRewardVideoAd(rewardAd.getWinPrice() != requestListener.requestStartTime,
                requestListener.requestStartTime - rewardAd.getWinPrice(), rewardAd,
                RewardAdManager2.getActivityRef(requestListener.rewardManager).get());
    }
}
